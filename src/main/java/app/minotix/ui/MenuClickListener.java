package app.minotix.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

import dropbox.DropboxAuthHelper;

/**
 * action 0 requires an EditActivity and any other value a SettingsActivity. A mismatched activity
 * throws ClassCastException on click.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.e_2 activity;
    public final int action;

    public MenuClickListener(androidx.appcompat.app.e_2 appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                int i = EditActivity.defaultFlags;
                h9.g_2.e("this$0", editActivity);
                // Lets the user choose any image type through the document picker.
                Intent type = new Intent("android.intent.action.OPEN_DOCUMENT").setType("image/*");
                h9.g_2.d("Intent(Intent.ACTION_OPE\u2026      .setType(\"image/*\")", type);
                androidx.activity.result.d_2 launcher = editActivity.pickImageLauncher;
                // Until pickImageLauncher is set, the tap does nothing.
                if (launcher != null) {
                    launcher.b(type);
                }
                break;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.activity;
                int i2 = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                // Dropbox authorisation is started from the application context, not the activity.
                Context applicationContext = settingsActivity.getApplicationContext();
                h9.g_2.d("applicationContext", applicationContext);
                DropboxAuthHelper.startAuthActivity(applicationContext);
                break;
        }
    }
}
