package app.minotix.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

import app.dialogs.CategorySelectDialog;

import java.util.ArrayList;

/**
 * Click handler shared by two screens. Mode 0 expects an EditActivity target and any other mode a
 * SettingsActivity; a mismatched target fails with ClassCastException at the cast.
 */
public final class EditActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public EditActivityClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.target;
                CategorySelectDialog categorySelectDialog = new CategorySelectDialog();
                androidx.fragment.app.g0_2 supportFragmentManager = editActivity.N();
                h9.g_2.d("supportFragmentManager", supportFragmentManager);
                Bundle bundle = new Bundle();
                ArrayList<String> categoryNames = editActivity.categoryNames;
                // The category names are copied into a new String array, so an empty list gives an
                // empty array, not null.
                bundle.putStringArray("categoryNameDB", (String[]) categoryNames.toArray(new String[0]));
                boolean[] checkedItems = editActivity.checkedItems;
                // The dialog is shown only when checkedItems has been set; every argument is in
                // the bundle before it is passed on.
                if (checkedItems != null) {
                    bundle.putBooleanArray("checkedItems", checkedItems);
                    bundle.putString("categorySelectText", editActivity.categorySelectText);
                    bundle.putString("categoryFilterOut", editActivity.categoryFilterOut);
                    bundle.putIntegerArrayList("categoryIdDB", editActivity.categoryIds);
                    categorySelectDialog.V(bundle);
                    categorySelectDialog.b0(supportFragmentManager, "CategoryDialog");
                    return;
                }
                h9.g_2.i("checkedItems");
                throw null;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                s9.c_2 defaultDispatcher = o9.f0_2.a;
                // RestoreConfirmClickListener reaches this branch with mode 1 from its snackbar's
                // yes action.
                a6.u_2.j(d.a_2.a(r9.k_2.a), null, new RestoreDropboxTask(settingsActivity, null), 3);
                return;
        }
    }
}
