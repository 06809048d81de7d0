/*
 * Shows a delete confirmation whose title comes from an optional "title" argument, defaulting to
 * the delete string. Yes goes to DeleteContentListener and no to ContentCanceledListener, both
 * given only the host activity. No id is passed, so what gets deleted is decided outside this
 * dialog.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class TitledDeleteDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let {
        val title = requireArguments().getString("title", getString(R.string.delete))
        val builder = MaterialAlertDialogBuilder(it)
        builder.setTitle(title)
        builder.setMessage(R.string.confirm_deleting)
        builder.setPositiveButton(R.string.yes_button, DeleteContentListener(it))
        builder.setNegativeButton(R.string.no_button, ContentCanceledListener(it))
        builder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val DEFAULT_CODE = 0 }
}
