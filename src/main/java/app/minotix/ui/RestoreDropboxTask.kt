/*
 * Restores data from Dropbox for the settings screen. It shows a restoring status and the progress
 * layout, downloads on the IO dispatcher, then maps the returned string to a toast. Every branch
 * hides the progress layout again.
 */
package app.minotix.ui

import android.app.Activity.RESULT_OK
import android.content.Context.MODE_PRIVATE
import android.view.View
import android.widget.Toast
import app.dralanor.minotix.R
import app.dralanor.minotix.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n2.downloadFromDropBox

suspend fun restoreDropboxTask(activity: SettingsActivity) {
    activity.binding.statusText.text = activity.getString(R.string.restoring)
    activity.binding.progressLayout.setVisibility(View.VISIBLE)
    // downloadFromDropBox receives the activity's token key and Dropbox context and runs off the
    // main thread.
    val result =
        withContext(Dispatchers.IO) { downloadFromDropBox(
            activity.accessTokenKey,
            activity.dropBoxContext
        ) }
    // Three strings mark failures; any other value counts as a successful restore.
    when (result) {
        "file_not_found" -> {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.file_not_found),
                Toast.LENGTH_SHORT
            ).show()
            activity.binding.progressLayout.setVisibility(View.GONE)
        }

        "file_read_error" -> {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.data_read_error),
                Toast.LENGTH_SHORT
            ).show()
            activity.binding.progressLayout.setVisibility(View.GONE)
        }

        "error" -> {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.data_restore_error),
                Toast.LENGTH_SHORT
            ).show()
            activity.binding.progressLayout.setVisibility(View.GONE)
        }

        else -> {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.data_restored),
                Toast.LENGTH_SHORT
            ).show()
            // On success only, the activity reports RESULT_OK and preloadedData is reset to 0, the
            // value that copyPreloadedData replaces with 5.
            activity.setResult(RESULT_OK)

            val sp = activity.getSharedPreferences("preloadedData", MODE_PRIVATE)
            val spe = sp.edit()
            spe.putInt("preloadedData", 0)
            spe.apply()
            activity.binding.progressLayout.setVisibility(View.GONE)
        }
    }
}
