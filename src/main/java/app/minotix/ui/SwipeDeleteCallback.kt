/*
 * Swipe handler for the activity's RecyclerView. Swiping a row does not delete it directly.
 * Instead it opens DeleteCategoryDialog and passes the row's adapter position as the "position"
 * argument.
 */
package app.minotix.ui

import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DeleteCategoryDialog
import app.dralanor.minotix.MainActivity

class SwipeDeleteCallback(private val activity: MainActivity) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // do nothing, in the callback we only need swipe
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val deleteCategory = DeleteCategoryDialog()
        deleteCategory.arguments = Bundle().apply {
            putInt(
                "position",
                viewHolder.bindingAdapterPosition
            )
        }
        deleteCategory.show(
            activity.supportFragmentManager,
            "DeleteDialog"
        )
    }
}
