/*
 * Converts a category spinner choice into the main screen's filter string, then reloads recipes
 * with it and the other current filters.
 */
package app.minotix.ui

import android.view.View
import android.widget.AdapterView
import app.dralanor.minotix.MainActivity

class SpinnerSelectionListener(
    private val activity: MainActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        adapterView: AdapterView<*>?, view: View?, position: Int, id: Long
    ) {
        activity.categoryFilterPosition = position
        // Type 1 encodes the category id, so id 7 gives "1007"; other types encode the position,
        // so position 3 gives "9003".
        if (activity.receiptType == 1) {
            // Category filter is the category id offset by 1000
            activity.categoryFilter = (activity.categoryIds[position] + 1000).toString()
        } else {
            // Category filter is the position offset by 9000
            activity.categoryFilter = (position + 9000).toString()
        }
        // A bare offset, produced by id 0 or position 0, means no category filter.
        if (activity.categoryFilter == "1000" || activity.categoryFilter == "9000") {
            activity.categoryFilter = ""
        }
        activity.reloadRecipes(
            activity.searchQuery,
            activity.categoryFilter,
            activity.staredFilter,
            activity.receiptType,
            activity.sortOrder
        )
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
