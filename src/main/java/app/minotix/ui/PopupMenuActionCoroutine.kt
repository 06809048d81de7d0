/*
 * Exports one recipe item to CSV through the activity's mainHelper, running on the IO dispatcher
 * rather than the calling thread.
 */
package app.minotix.ui

import app.dralanor.minotix.MainActivity
import app.recipedb.RecipeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.popupMenuAction(item: RecipeItem) {
    withContext(Dispatchers.IO) {
        mainHelper.apply {
            exportItemToCSV(this, item)
        }
    }
}
