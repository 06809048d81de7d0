/*
 * Shows the recalculation dialog, with two decimal-number fields stacked vertically: one for the
 * quantity given in the recipe and one for the quantity wanted. OK passes both fields and this
 * fragment to RecalcClickListener, which reads them when tapped and reaches the ingredient screen
 * through this fragment's parent. Cancel goes to CancelOrDismissListener.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RecalcDialogFragment : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = activity?.let { activity ->
            MaterialAlertDialogBuilder(activity).apply {
                setTitle(getString(R.string.recipe_recalc))
                setMessage(getString(R.string.enter_quantity))
                val inputLayout = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                }

                val present = EditText(activity)
                val shouldBe = EditText(activity)

                present.hint = getString(R.string.quantity_in_the_recipe)
                // The input type limits the keyboard to digits and a decimal separator, but the
                // listener still checks that the text parses.
                present.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                inputLayout.addView(present)

                shouldBe.hint = getString(R.string.required_quantity)
                shouldBe.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                inputLayout.addView(shouldBe)
                setView(inputLayout)

                setPositiveButton(R.string.ok, RecalcClickListener(present, shouldBe, this@RecalcDialogFragment))
                setNegativeButton(R.string.cancel, CancelOrDismissListener(0))
            }

        }
        // Without an attached activity the builder is null, and the call throws instead of
        // returning a dialog.
        return builder?.create() ?: throw IllegalStateException("Activity cannot be null")
    }
}
