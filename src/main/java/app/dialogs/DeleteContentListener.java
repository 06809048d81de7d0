/*
 * Confirm handler for deleting the shown recipe. It removes the recipe by id from the screen's
 * database, sets result code 1, shows a short toast and closes the screen.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dralanor.minotix.ContentActivity;
import app.dralanor.minotix.R;


public final class DeleteContentListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public DeleteContentListener(FragmentActivity activity1) {
            this.activity = activity1;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity1 = this.activity;
            int defaultCode = TitledDeleteDialog.DEFAULT_CODE;
            ContentActivity activity = (ContentActivity) activity1;
            // The id is passed to the database as its decimal string.
            activity.recipeDatabase.deleteRecipe(activity,  String.valueOf(activity.recipeId));
            // The result is set before finish so it travels back with the closing screen.
            activity.setResult(1);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.deleted), 0).show();
            activity.finish();
        }}
