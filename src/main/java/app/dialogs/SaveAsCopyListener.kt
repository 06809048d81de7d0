/*
 * Handles "save as copy". It finds the IngredientFragment that hosts SaveOptionsDialog and runs
 * saveRecipeCopyCoroutine for it on the main dispatcher, whatever the recipe's usersReceipt value
 * is.
 */
package app.dialogs

import android.content.DialogInterface
import app.minotix.ui.IngredientFragment
import app.minotix.ui.saveRecipeCopyCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveAsCopyListener(private val owner: SaveOptionsDialog) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val fragment = (owner.parentFragment as IngredientFragment)

        CoroutineScope(Dispatchers.Main).launch { saveRecipeCopyCoroutine(fragment) }
    }
}
