/*
 * Builds an edit dialog with one text field, prefilled from the "text" argument, and keeps the
 * user's typing across recreation. A TextWatcher copies each edit into inputText, and
 * onSaveInstanceState stores it in the bundle. On recreation, onCreateDialog prefers the stored
 * value over the argument. The OK, cancel and delete buttons get listeners built from the field,
 * the host activity and the "idCat" argument.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// диалоговое окно, предлагающее пользователю наименование категории
class CategoryNameDialog : DialogFragment() {

    /**
     * Current text of the field. It stays null when there is no saved value, no "text" argument
     * and no edit yet.
     */
    private var inputText: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when the text is non-null. A dialog that was never prefilled or
        // edited saves nothing and falls back to the argument again.
        inputText?.let { outState.putString("inputted-text", it) }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val idCat = requireArguments().getInt("idCat")
        val text = requireArguments().getString("text")
        // Saved text wins over the argument. For example, with argument "Soups" and the user
        // having typed "Soup", "Soup" reappears after rotation.
        inputText =
            if ((savedInstanceState != null) && savedInstanceState.containsKey("inputted-text")) {
                savedInstanceState.getString("inputted-text")
            } else {
                text
            }
        return activity?.let {
            val builder = MaterialAlertDialogBuilder(it)
            builder.setTitle(R.string.edit)
            builder.setMessage(R.string.enter_category_name)
            val input = EditText(it)
            input.setHint(R.string.category_name)
            inputText?.let { value -> input.setText(value) }
            input.inputType = InputType.TYPE_CLASS_TEXT
            input.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, so inputText matches the field whenever
                    // onSaveInstanceState is called.
                    inputText = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
            builder.setView(input)
            // The listener receives the EditText itself rather than inputText, so it can read the
            // field at click time.
            builder.setPositiveButton(R.string.ok, CategoryRenameListener(input, it, idCat))
            builder.setNegativeButton(R.string.cancel, CategoryCancelListener())
            builder.setNeutralButton(R.string.delete, CategoryEditResultListener(it, idCat))
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        const val DEFAULT_CODE = 0 }


}
