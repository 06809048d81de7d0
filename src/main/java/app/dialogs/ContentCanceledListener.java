/*
 * Negative-button handler for the content delete dialog that only shows a short "cancelled" toast
 * through the content screen's application context; nothing is deleted.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.ContentActivity;
import app.dralanor.minotix.R;


public final class ContentCanceledListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public ContentCanceledListener(FragmentActivity activity1) {
            this.activity = activity1;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultCode = TitledDeleteDialog.DEFAULT_CODE;
            // A duration of 0 is the short toast length; the cast requires the content screen as
            // host.
            Toast.makeText(((ContentActivity) activity1).getApplicationContext(), R.string.canseled, 0).show();
        }}
