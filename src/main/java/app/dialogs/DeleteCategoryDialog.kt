/*
 * Asks the user to confirm a deletion and cannot be cancelled, so it ends only through yes or no.
 * Yes hands the host activity and the "position" argument to DeleteItemListener. No goes to
 * DeleteCancelListener, which reloads the list.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DeleteCategoryDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog  = activity?.let {
        // Bundle.getInt returns 0 when "position" is absent.
        val position = requireArguments().getInt("position")
        isCancelable = false
        val builder = MaterialAlertDialogBuilder(it)
        builder.setTitle(R.string.delete)
        builder.setMessage(R.string.confirm_deleting)
        builder.setPositiveButton(R.string.yes_button, DeleteItemListener(it, position))
        builder.setNegativeButton(R.string.no_button, DeleteCancelListener(it))
        builder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val DEFAULT_CODE = 0 }
}
