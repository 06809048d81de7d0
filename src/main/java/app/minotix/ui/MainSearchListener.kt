/*
 * Re-filters the main recipe list on each keystroke by storing the text as the activity's query
 * and reloading with the current category, starred, type and sort settings.
 */
package app.minotix.ui

import androidx.appcompat.widget.SearchView
import app.dralanor.minotix.MainActivity

class MainSearchListener(
    private val activity: MainActivity
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(text: String): Boolean {
        return false
    }

    override fun onQueryTextChange(text: String): Boolean {
        activity.searchQuery = text
        activity.reloadRecipes(
            activity.searchQuery,
            activity.categoryFilter,
            activity.staredFilter,
            activity.receiptType,
            activity.sortOrder
        )
        return false
    }
}
