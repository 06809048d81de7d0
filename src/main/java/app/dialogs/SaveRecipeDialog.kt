/*
 * Asks whether to save an edited recipe. Yes goes to EditFinishListener and no to
 * ExitEditListener, both given the host activity; cancel goes to DiscardCancelListener. The dialog
 * reads no arguments and remains cancellable.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SaveRecipeDialog: DialogFragment() {
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
      return activity?.let {
          val builder = MaterialAlertDialogBuilder(it)
          builder.setTitle(R.string.save)
          builder.setMessage(R.string.save_recipe)
          builder.setPositiveButton(R.string.yes_button, EditFinishListener(it))
          builder.setNegativeButton(R.string.no_button, ExitEditListener(it))
          builder.setNeutralButton(R.string.cancel,  DiscardCancelListener())
          builder.create()
      } ?: throw IllegalStateException("Activity cannot be null")
  }
    companion object {
        const val DEFAULT_CODE = 0
    }
}
