package app.minotix.ui;

import android.view.View;

import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;

import com.google.android.material.snackbar.Snackbar;

public final class RestoreConfirmClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public RestoreConfirmClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        int unsetCode = SettingsActivity.UNSET_CODE;
        h9.g_2.e("this$0", settingsActivity);
        // Restore starts only from the yes action, which runs EditActivityClickListener in mode 1.
        // Without that tap nothing is restored.
        Snackbar snackbar = Snackbar.i(settingsActivity.getBinding().rootLayout, settingsActivity.getString(R.string.confirm_restore_from_dropbox), 0);
        snackbar.j(settingsActivity.getString(R.string.yes_button), new EditActivityClickListener(settingsActivity, 1));
        snackbar.k();
    }
}
