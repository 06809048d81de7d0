/*
 * Dialog button handler whose behaviour is fixed when it is built: mode 0 cancels the dialog and
 * any other mode dismisses it.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class CancelOrDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public CancelOrDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                int defaultValue = RecalcDialogFragment.DEFAULT_VALUE;
                // Cancelling, unlike dismissing, also runs the dialog's cancel listener.
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.dismiss();
        }
    }}
