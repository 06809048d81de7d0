/*
 * Backs up to Dropbox using the token and dropBoxContext kept on version, and shows the progress
 * overlay while the upload runs. The result string is either "error" or the text to show as the
 * last backup time. On success it replaces the on-screen label and is saved under "last-upload" in
 * the "DropBox" preferences, where DropboxInitCoroutine reads it on the next start.
 */
package app.minotix.ui

import android.content.Context
import android.view.View
import android.widget.Toast
import app.dralanor.minotix.GetProVersion
import app.dralanor.minotix.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n2.uploadToDropBox

class DropboxUploadCoroutine(private val version: GetProVersion) {

    suspend operator fun invoke() {
        version.binding.progressText.setText(version.getString(R.string.backuping))
        version.binding.progressLayout.visibility = View.VISIBLE
        val newLastUpload =
            withContext(Dispatchers.IO) { uploadToDropBox(version.accessTokenKey, version.dropBoxContext) }
        // On failure the stored date and the label are left unchanged.
        if (newLastUpload == "error") {
            Toast.makeText(
                version.applicationContext,
                version.getString(R.string.dropbox_backup_error),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                version.applicationContext,
                version.getString(R.string.dropbox_backup_success),
                Toast.LENGTH_SHORT
            ).show()
            val lastUpload =
                version.getString(R.string.last_backup_date) + newLastUpload
            version.binding.lastBackupDate.text = lastUpload
            val preferences =
                version.getSharedPreferences(
                    "DropBox",
                    Context.MODE_PRIVATE
                )
            preferences.edit().putString("last-upload", newLastUpload).apply()
        }
        // Runs after both branches, so the overlay is hidden whatever the result, unless
        // uploadToDropBox throws.
        version.binding.progressLayout.visibility = View.GONE
    }
}
