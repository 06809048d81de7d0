/*
 * Asks for confirmation before a restore on the settings screen by showing a snackbar with a yes
 * action.
 */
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
        // Restore starts only from the yes action, which runs CategorySelectOrRestoreClickListener in mode 1.
        // Without that tap nothing is restored.
        Snackbar snackbar = Snackbar.make(settingsActivity.getBinding().getRoot(), settingsActivity.getString(R.string.confirm_restore_from_dropbox), Snackbar.LENGTH_LONG);
        snackbar.setAction(settingsActivity.getString(R.string.yes_button), new CategorySelectOrRestoreClickListener(settingsActivity, 1));
        snackbar.show();
    }
}
