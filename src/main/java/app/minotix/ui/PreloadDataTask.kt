/*
 * Shows the progress overlay and copies a bundled CSV asset into the app data through
 * copyPreloadedData on the IO dispatcher. It then hides the overlay.
 */
package app.minotix.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreloadDataTask(private val activity: MainActivity) {

    suspend fun run() {
        activity.binding.importText.text = activity.getString(R.string.import_recipes)
        activity.binding.progressLayout.visibility = View.VISIBLE
        val mainHelper = activity.mainHelper
        // The asset name comes from a string resource, so each locale can ship its own CSV.
        val inputStream = activity.assets.open("${activity.getString(R.string.local)}_csv.csv")
        withContext(Dispatchers.IO) {
            copyPreloadedData(mainHelper, inputStream)
        }
        // The overlay is hidden only after the copy returns normally.
        activity.binding.progressLayout.visibility = View.GONE
    }
}
