/*
 * Runs one Dropbox backup from the settings screen and reports the result. It reads
 * activity.accessTokenKey, which settingsDropboxInitCoroutine fills from preferences, together
 * with dropBoxContext. On success it stores the returned date under the "last-upload" key that the
 * init routine reads back.
 */
package app.minotix.ui

import android.content.Context
import android.view.View
import android.widget.Toast
import app.dralanor.minotix.R
import app.dralanor.minotix.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n2.uploadToDropBox

/**
 * Shows progress, uploads on the IO dispatcher, and hides progress afterwards whether the upload
 * failed or succeeded.
 */
suspend fun settingsDropboxUploadTask(activity: SettingsActivity) {
    activity.binding.statusText.text = activity.getString(R.string.backuping)
    activity.binding.progressLayout.setVisibility(View.VISIBLE)
    // Only the upload runs on Dispatchers.IO; the toasts and view changes below run in the
    // caller's context once it resumes.
    val s = withContext(Dispatchers.IO) {
        uploadToDropBox(
            activity.accessTokenKey,
            activity.dropBoxContext
        ) }
    // "error" is the only failure value. Any other string is treated as the backup date: it is
    // appended to the label and saved under "last-upload".
    if ("error" == s) {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(R.string.dropbox_backup_error),
            Toast.LENGTH_SHORT
        ).show()
    } else {
        Toast.makeText(
            activity.applicationContext,
            activity.getString(R.string.dropbox_backup_success),
            Toast.LENGTH_SHORT
        ).show()
        val str = activity.getString(R.string.last_backup_date) + s
        activity.binding.lastBackupText.setText(str)
        activity.getSharedPreferences("DropBox", Context.MODE_PRIVATE)
            .edit()
            .putString("last-upload", s)
            .apply()
        // Shows the row whose text was just set, even if this is the first recorded upload.
        activity.binding.lastBackupLayout.setVisibility(View.VISIBLE)
    }
    activity.binding.progressLayout.setVisibility(View.GONE)
}
