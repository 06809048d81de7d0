/*
 * Negative-button handler for the recipe delete dialog that only shows a short "cancelled" toast
 * through the main screen's application context; nothing is deleted.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.MainActivity;
import app.dralanor.minotix.R;


public final class MainCanceledListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public MainCanceledListener(FragmentActivity activity1) {
            this.activity = activity1;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultCode = DeleteRecipeDialog.DEFAULT_CODE;
            Toast.makeText(((MainActivity) activity1).getApplicationContext(), R.string.canseled, 0).show();
        }}
