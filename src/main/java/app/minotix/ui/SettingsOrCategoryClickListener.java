package app.minotix.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.CategoryEdit;
import app.dralanor.minotix.SettingsActivity;

public final class SettingsOrCategoryClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public SettingsOrCategoryClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                CategoryEdit categoryEdit = (CategoryEdit) this.target;
                int requestCode = CategoryEdit.REQUEST_CODE;
                h9.g_2.e("this$0", categoryEdit);
                // Result code 1 equals Activity.RESULT_FIRST_USER. It is set before the save task
                // is started, not after it completes.
                categoryEdit.setResult(1);
                s9.c_2 defaultDispatcher = o9.f0_2.a;
                a6.u_2.j(d.a_2.a(r9.k_2.a), null, new CategoryEdit.SaveChangesTask(categoryEdit, null), 3);
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                // Any other mode calls dataManager with true on SettingsActivity.
                settingsActivity.dataManager.a(true);
                return;
        }
    }
}
