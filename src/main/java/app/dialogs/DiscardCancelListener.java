/*
 * Cancels the save-recipe dialog it is attached to on any button click, whatever the button index.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DiscardCancelListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            int defaultCode = SaveRecipeDialog.DEFAULT_CODE;
            dialogInterface.cancel();
        }}
