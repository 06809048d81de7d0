/*
 * Confirm handler for deleting a list item on the main screen. It asks the screen's adapter to
 * delete the item through the screen's database helper, then reports the outcome in a toast.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.MainActivity;
import app.dralanor.minotix.R;


public final class DeleteItemListener implements DialogInterface.OnClickListener {

        public final FragmentActivity activity;

        public final int itemId;

        public DeleteItemListener(FragmentActivity activity1, int i) {
            this.activity = activity1;
            this.itemId = i;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity = this.activity;
            int itemId = this.itemId;
            int defaultCode = DeleteCategoryDialog.DEFAULT_CODE;
            MainActivity activity1 = (MainActivity) activity;

            // Only a read-only database error is caught and shown as a long toast (duration 1);
            // any other exception from the delete propagates.
            try {
                activity1.getAdapter().deleteItem(itemId, activity1.getHelper(), activity1);
                Toast.makeText(activity1.getApplicationContext(), activity1.getString(R.string.deleted), 0).show();
            } catch (SQLiteReadOnlyDatabaseException e) {
                Toast.makeText(activity1, activity1.getString(R.string.read_only_db), 1).show();
            }
        }}
