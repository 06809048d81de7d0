/*
 * Handles two kinds of clicks by mode. Mode 0 opens the system document picker from the settings
 * screen and hands the pick to importCsvLauncher. Any other mode casts the target to o_2 and calls
 * its u.
 */
package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.dralanor.minotix.SettingsActivity;

import r7.o_2;

public final class OpenDocumentOrRefreshClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public OpenDocumentOrRefreshClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE");
                intent.setType("text/*");
                // The picker result goes through importCsvLauncher. If that launcher is
                // null, the click does nothing.
                ActivityResultLauncher launcher = settingsActivity.importCsvLauncher;
                if (launcher != null) {
                    launcher.launch(intent);
                    return;
                }
                return;
            default:
                ((o_2) this.target).u();
                return;
        }
    }
}
