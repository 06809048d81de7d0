/*
 * Cancels the dialog it is attached to on any button click, whichever button index the click
 * reports.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            int defaultCode = SaveOptionsDialog.DEFAULT_CODE;
            dialogInterface.cancel();
        }}
