package app.minotix.ui

import app.dralanor.minotix.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads categories and resets the category filter selection.
 */
suspend fun MainActivity.resetSelection() {
    withContext(Dispatchers.IO) {
        MainCategoryReader(this@resetSelection)()
    }
    // Selection returns to the first spinner entry once categories are reloaded.
    categoryFilterPosition = 0
    updateCategorySpinner()
}
