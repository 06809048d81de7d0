/*
 * Handles the "no" answer of a category delete confirmation. It shows a short cancelled toast,
 * records the grid's first visible position, and reloads the recipe list with the main activity's
 * current search, category, star, type and sort values.
 */
package app.dialogs

import android.content.DialogInterface
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R

class DeleteCancelListener(private val activity: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        with((activity as MainActivity)) {
            Toast.makeText(
                applicationContext,
                R.string.canseled,
                Toast.LENGTH_SHORT
            ).show()
            val layoutManager = binding.rcView.layoutManager as GridLayoutManager
            // Read before reloadRecipes, while the grid still shows the old list.
            lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
        }
    }
}
