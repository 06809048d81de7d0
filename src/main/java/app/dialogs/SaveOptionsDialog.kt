/*
 * Offers three ways to finish editing a recipe: save as copy, overwrite, or cancel. Both save
 * listeners get this dialog and read its parentFragment as an IngredientFragment. The dialog
 * therefore has to be shown through that fragment's child fragment manager, since parentFragment
 * is otherwise null.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SaveOptionsDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let {
        val builder = MaterialAlertDialogBuilder(it)
        builder.setTitle(getString(R.string.save_recipe))
        builder.setPositiveButton(getString(R.string.save_as_copy), SaveAsCopyListener(this))
        builder.setNegativeButton(getString(R.string.overwrite_the_recipe), OverwriteRecipeListener(this))
        builder.setNeutralButton(R.string.cancel, CancelDialogListener())
        builder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val DEFAULT_CODE = 0 }
}
