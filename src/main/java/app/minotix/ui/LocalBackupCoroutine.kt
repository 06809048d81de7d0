/*
 * Writes a database backup file through version.dbManager and hands it to another app with an
 * ACTION_SEND intent.
 */
package app.minotix.ui

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.dralanor.minotix.GetProVersion
import app.dralanor.minotix.R

class LocalBackupCoroutine(private val version: GetProVersion) {

    suspend operator fun invoke() {
        version.binding.progressText.setText(version.getText(R.string.backuping))
        version.binding.progressLayout.visibility = View.VISIBLE
        val shareIntent =
            Intent(Intent.ACTION_SEND).setType("*/*")
        // The file must lie in a path that the FileProvider with this authority exposes, or
        // getUriForFile throws.
        val fileBackupUri = FileProvider.getUriForFile(
            version,
            "app.dralanor.minotix",
            version.dbManager.createBackupFile()
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileBackupUri)
        version.startActivity(shareIntent)
        // startActivity returns at once, so the overlay is hidden before the receiving app is
        // done.
        version.binding.progressLayout.visibility = View.GONE
    }
}
