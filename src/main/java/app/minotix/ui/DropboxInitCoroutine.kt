/*
 * Sets up the Dropbox section of the screen held by version each time it is invoked. It first puts
 * the views in a neutral state, then reads the saved token and last-upload text from the "DropBox"
 * preferences. It ends by showing either the connect button or the account name with the backup
 * controls. Only the account lookup runs on the IO dispatcher; every view change stays on the
 * caller's context, so the calling coroutine needs to run on the main thread.
 */
package app.minotix.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import app.dralanor.minotix.GetProVersion
import app.dralanor.minotix.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n2.getAccountName

class DropboxInitCoroutine(private val version: GetProVersion) {

    suspend operator fun invoke() {
        // The views start hidden or in the first color, so nothing stale is shown while the
        // account lookup runs.
        version.binding.dropboxConnect.setVisibility(View.GONE)
        version.binding.dropboxBackup.setVisibility(View.GONE)
        version.binding.lastBackupDate.setVisibility(View.GONE)
        version.binding.dropboxAccount.setTextColor(Color.parseColor("#858484"))
        version.binding.dropboxAccount.setVisibility(View.VISIBLE)
        val preferences =
            version.getSharedPreferences("DropBox", Context.MODE_PRIVATE)
        // The default "accessToken" marks that no token is saved; the value is kept in
        // version.accessTokenKey, which DropboxUploadCoroutine later reads.
        version.accessTokenKey = preferences.getString("access-token", "accessToken")
            .toString()
        // With no saved upload, this reads as the last-backup label followed by the never string.
        val lastUpload =
            version.getString(R.string.last_backup_date) + preferences.getString(
                "last-upload",
                version.getString(R.string.never)
            )
        // With no saved token, only the connect button is shown.
        if (version.accessTokenKey == "accessToken") {
            version.binding.dropboxConnect.setVisibility(View.VISIBLE)
            version.binding.dropboxBackup.setVisibility(View.GONE)
            version.binding.dropboxAccount.setVisibility(View.GONE)
            version.binding.lastBackupDate.setVisibility(View.GONE)
        } else {
            val newAccountName =
                withContext(Dispatchers.IO) { getAccountName(version.accessTokenKey) }
            // A result of "error" is handled like a missing token, so the user is offered the
            // connect button again.
            if (newAccountName == "error") {
                version.binding.dropboxConnect.setVisibility(View.VISIBLE)
                version.binding.dropboxBackup.setVisibility(View.GONE)
                version.binding.dropboxAccount.setVisibility(View.GONE)
                version.binding.lastBackupDate.setVisibility(View.GONE)
            } else {
                // On success the account text switches to the second color, and the backup button
                // and last-backup line appear.
                version.binding.dropboxAccount.setTextColor(Color.parseColor("#000000"))
                version.binding.dropboxAccount.text = newAccountName
                version.binding.lastBackupDate.text = lastUpload
                version.binding.dropboxConnect.setVisibility(View.GONE)
                version.binding.dropboxBackup.setVisibility(View.VISIBLE)
                version.binding.dropboxAccount.setVisibility(View.VISIBLE)
                version.binding.lastBackupDate.setVisibility(View.VISIBLE)
            }
        }
    }
}
