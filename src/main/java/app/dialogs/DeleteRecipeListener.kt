/*
 * Deletes one recipe by id through the main activity's database helper, then shows a toast and
 * reloads the list under the current filters and sort order. If the database is read-only, the
 * exception is caught and a long toast reports it instead.
 */
package app.dialogs

import android.content.DialogInterface
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.dralanor.minotix.MainActivity
import app.dralanor.minotix.R

class DeleteRecipeListener(private val activity: FragmentActivity, private val recipeId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        with((activity as MainActivity)) {
            try {
                val layoutManager = binding.rcView.layoutManager as GridLayoutManager
                // Captured before the delete, so it reflects the grid as the user left it.
                lastFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // The id is passed as a string because deleteRecipe binds it as a selection
                // argument.
                helper.deleteRecipe(this, recipeId.toString())

                Toast.makeText(
                    applicationContext,
                    getString(R.string.deleted),
                    Toast.LENGTH_SHORT
                ).show()

                reloadRecipes(searchQuery, categoryFilter, staredFilter, receiptType, sortOrder)
                }
            catch (e: SQLiteReadOnlyDatabaseException){
                Toast.makeText(
                    this,
                    getString(R.string.read_only_db),
                    Toast.LENGTH_LONG
                ).show()
            }

        }
    }
}
