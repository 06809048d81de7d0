/*
 * Shows a list of category names from the arguments, with check boxes initially set by
 * "checkedItems". The same boolean array goes to the list and to CheckedItemsListener, so toggles
 * land in it. The OK listener then receives that array together with the names, the ids, two
 * string holders, this dialog and the activity. The dialog cannot be cancelled, so it closes
 * through OK.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref

// диалоговое окно, выводящее список всех доступных категорий с функцией выбора
class CategorySelectDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog  = activity?.let {
        // Each !! makes a missing argument throw while the dialog is built. The list reads
        // checkedItems by the position of each name, so it must be at least as long as
        // categoryNameDB.
        val categoryNameDB = requireArguments().getStringArray("categoryNameDB")!!
        val checkedItems = requireArguments().getBooleanArray("checkedItems")!!
        // Ref.ObjectRef is a mutable box: a holder of the reference can replace element, and
        // others holding the same box see the change.
        val categorySelectText = Ref.ObjectRef<Any>().apply { element = requireArguments().getString("categorySelectText")!! }
        val categoryFilterOut = Ref.ObjectRef<Any>().apply { element = requireArguments().getString("categoryFilterOut")!! }
        val categoryIdDB = requireArguments().getIntegerArrayList("categoryIdDB")!!
        isCancelable = false
        val builder = MaterialAlertDialogBuilder(it)
        builder.setMultiChoiceItems(categoryNameDB, checkedItems, CheckedItemsListener(checkedItems))
        builder.setTitle(R.string.select_cat_from_list)
        builder.setPositiveButton(getString(R.string.ok),
            CategorySelectListener(
                categorySelectText,
                this@CategorySelectDialog,
                categoryFilterOut,
                checkedItems,
                categoryNameDB,
                categoryIdDB,
                it
            ))
        builder.create()
    } ?: throw IllegalStateException("Activity cannot be null")

    companion object {
        const val DEFAULT_CODE = 0 }
}
