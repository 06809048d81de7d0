/*
 * Multi-choice handler that writes each toggle into the shared flag array that the confirm handler
 * later reads; the index must lie within that array.
 */
package app.dialogs;

import android.content.DialogInterface;


public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {
        public final boolean[] checkedItems;

        public CheckedItemsListener(boolean[] checkedItems) {
            this.checkedItems = checkedItems;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i, boolean isChecked) {
            boolean[] items = this.checkedItems;
            int defaultCode = CategorySelectDialog.DEFAULT_CODE;
            items[i] = isChecked;
        }}
