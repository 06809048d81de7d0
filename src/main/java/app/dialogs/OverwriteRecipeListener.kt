/*
 * Handles the overwrite choice of SaveOptionsDialog. When usersReceipt is 1, it writes the
 * fragment's fullItemData over the row with the same id, stamped with the current date. It then
 * sets RESULT_FIRST_USER on the activity, shows a toast and finishes the activity. Any other
 * usersReceipt value falls through to saveRecipeCopyCoroutine, the same path SaveAsCopyListener
 * takes.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import app.minotix.ui.IngredientFragment
import app.minotix.ui.saveRecipeCopyCoroutine
import app.dralanor.minotix.R
import utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.recipedb.RecipeDatabase

class OverwriteRecipeListener(private val owner: SaveOptionsDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog's parentFragment must be an IngredientFragment, or this cast throws.
        val fragment = (owner.parentFragment as IngredientFragment)
        val item = fragment.fullItemData
        if (item.usersReceipt == 1) {
            val binding = fragment.binding
            // A separate RecipeDatabase is opened just for this update. The finally block closes
            // it even if updateRecipe throws.
            val dbHelper = RecipeDatabase(binding.tvUseCase.context)
            dbHelper.open()
            val title = item.title
            val desc = item.desc
            val uri = item.uri
            val id = item.id
            // On overwrite, the row's time column is replaced with the current date.
            val timeCreating = AppUtils().getCurrentDate()
            try {
                dbHelper.updateRecipe(
                    title,
                    desc,
                    uri,
                    id,
                    timeCreating,
                    item.ingridient,
                    item.category,
                    item.usersReceipt,
                    item.staredReceipt,
                    item.cookingTime,
                    item.note,
                    item.link
                )
            } finally {
                dbHelper.close()
            }
            // The result is set before finish() so the calling screen receives it.
            fragment.activity?.setResult(Activity.RESULT_FIRST_USER)
            Toast.makeText(binding.tvUseCase.context, fragment.getString(R.string.recipe_updated), Toast.LENGTH_SHORT).show()
            fragment.activity?.finish()
        } else {
            // Runs on the main dispatcher in a new CoroutineScope rather than the fragment's own
            // scope.
            CoroutineScope(Dispatchers.Main).launch { saveRecipeCopyCoroutine(fragment) }
        }

    }
}
