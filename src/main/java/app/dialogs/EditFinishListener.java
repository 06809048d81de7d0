/*
 * Button handler on the save-recipe dialog that tells the hosting recipe editor to save its data;
 * the host must be that editor or the cast throws.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.EditActivity;


public final class EditFinishListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public EditFinishListener(FragmentActivity activity1) {
            this.activity = activity1;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultCode = SaveRecipeDialog.DEFAULT_CODE;
            ((EditActivity) activity1).saveRecipeData();
        }}
