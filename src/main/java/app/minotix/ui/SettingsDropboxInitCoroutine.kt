/*
 * Sets the Dropbox rows of the settings screen from the token stored in the "DropBox" preferences.
 * It first hides every action, then reads the token and the last-upload date and picks one of
 * three states: no token, a token whose account lookup fails, or connected. The remote lookups run
 * on Dispatchers.IO and every view change runs in the caller's context, so it must be started from
 * a coroutine on the main thread. It also stores the token in activity.accessTokenKey, which
 * settingsDropboxUploadTask reads when it uploads.
 */
package app.minotix.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import app.dralanor.minotix.R
import app.dralanor.minotix.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n2.getAccountName
import n2.backupFileExists

/**
 * Shows the Dropbox connection state in settings and starts with a grey account line while the
 * lookup runs.
 */
suspend fun settingsDropboxInitCoroutine(activity: SettingsActivity) {
    // Connect and disconnect are both hidden first, so neither can be tapped before the state is
    // known.
    activity.binding.connectButton.visibility = View.GONE
    activity.binding.disconnectButton.visibility = View.GONE
    activity.binding.lastBackupText.visibility = View.GONE
    activity.binding.accountNameText.setTextColor(Color.parseColor("#858484"))
    activity.binding.accountNameText.visibility = View.VISIBLE
    activity.binding.restoreButton.visibility = View.GONE
    // settingsDropboxUploadTask writes "last-upload" into this same "DropBox" file, so renaming
    // either the file or a key on one side breaks the date shown here.
    val prefs: SharedPreferences =
        activity.getSharedPreferences("DropBox", Context.MODE_PRIVATE)
    // The string "accessToken" is the default meaning no token is stored. The check below only
    // works if both places use the same string.
    activity.accessTokenKey = prefs.getString("access-token", "accessToken").toString()
    // If no upload has been recorded, the "never" string follows the label.
    val lastBackupDate = activity.getString(R.string.last_backup_date)+
            prefs.getString("last-upload", activity.getString(R.string.never))
    // With no stored token, no network call is made and only the connect row stays visible.
    if (activity.accessTokenKey == "accessToken") {
        activity.binding.connectButton.visibility = View.VISIBLE
        activity.binding.disconnectButton.visibility = View.GONE
        activity.binding.accountNameText.visibility = View.GONE
        activity.binding.lastBackupText.visibility = View.GONE
        activity.binding.restoreButton.visibility = View.GONE
    } else {
        // The function suspends here and resumes in the caller's context, so the view updates
        // after this call stay on the main thread.
        val accountName = withContext(Dispatchers.IO) { getAccountName(activity.accessTokenKey) }
        // The helper reports failure as the text "error", so that case looks the same as having no
        // account connected.
        if (accountName == "error") {
            activity.binding.connectButton.visibility = View.VISIBLE
            activity.binding.disconnectButton.visibility = View.GONE
            activity.binding.accountNameText.visibility = View.GONE
            activity.binding.lastBackupText.visibility = View.GONE
            activity.binding.restoreButton.visibility = View.GONE
        } else {//успешно подключено
            // The account line turns black only once a name is known; in the other branches it
            // keeps the grey colour but is hidden.
            activity.binding.accountNameText.setTextColor(Color.parseColor("#000000"))
            activity.binding.accountNameText.text = accountName
            // lastBackupDate is the label followed by the stored date, or by the "never" text when
            // nothing was uploaded.
            activity.binding.lastBackupText.text = lastBackupDate
            activity.binding.connectButton.visibility = View.GONE
            activity.binding.disconnectButton.visibility = View.VISIBLE
            activity.binding.accountNameText.visibility = View.VISIBLE
            activity.binding.lastBackupText.visibility = View.VISIBLE
            // This makes a second remote call. Restore is shown only when a backup file exists.
            activity.binding.restoreButton.visibility =
                if (withContext(Dispatchers.IO) { backupFileExists(activity.accessTokenKey) }
                ) View.VISIBLE else View.GONE
        }
    }
}
