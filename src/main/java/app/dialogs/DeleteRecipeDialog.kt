/*
 * Confirms deleting one recipe, whose id comes from the "id" argument. The title comes from the
 * "title" argument, or the generic delete string when that argument is missing. Yes passes the id
 * to DeleteRecipeListener, and no goes to MainCanceledListener. The dialog stays cancellable, so
 * back or an outside tap closes it without calling either listener.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DeleteRecipeDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let {
        val recipeId = requireArguments().getInt("id")
        // The default applies only when "title" is absent or mapped to null.
        val title = requireArguments().getString("title", getString(R.string.delete))
        val builder = MaterialAlertDialogBuilder(it)
        builder.setTitle(title)
        builder.setMessage(R.string.confirm_deleting)
        builder.setPositiveButton(R.string.yes_button, DeleteRecipeListener(it, recipeId))
        builder.setNegativeButton(R.string.no_button, MainCanceledListener(it))
        builder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val DEFAULT_CODE = 0 }
}
