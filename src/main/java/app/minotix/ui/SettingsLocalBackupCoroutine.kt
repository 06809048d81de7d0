/*
 * Writes a backup file through dbManager and hands it to another app with an ACTION_SEND intent.
 * The file travels as a FileProvider content URI, not as a file path. The progress view is shown
 * while the file is written.
 */
package app.minotix.ui

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.dralanor.minotix.R
import app.dralanor.minotix.SettingsActivity

/**
 * Writes a backup file and offers it through the system share sheet.
 */
suspend fun settingsLocalBackupCoroutine(settingsActivity: SettingsActivity) {
    settingsActivity.binding.statusText.text = settingsActivity.getText(R.string.backuping)
    settingsActivity.binding.progressLayout.visibility = View.VISIBLE
    val share: Intent = Intent(Intent.ACTION_SEND)
        .setType("*/*")
    // This must match a FileProvider authority declared in the manifest. Otherwise getUriForFile
    // throws IllegalArgumentException.
    val AUTHORITY = "app.dralanor.minotix"
    // createBackupFile runs in the caller's context; nothing here moves it off the current thread.
    val backupFile = settingsActivity.dbManager.createBackupFile()
    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
        settingsActivity, AUTHORITY,
        backupFile
    ))
    settingsActivity.startActivity(share)
    // The progress view is hidden once the share sheet starts, not when sharing ends.
    settingsActivity.binding.progressLayout.visibility = View.GONE
}
