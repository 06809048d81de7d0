package app.minotix.ui;

import android.view.View;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

/**
 * action 0 requires an EditActivity and any other value a SettingsActivity. Casting the wrong type
 * throws ClassCastException.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.e_2 activity;
    public final int action;

    public ButtonClickListener(androidx.appcompat.app.e_2 appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                int i = EditActivity.defaultFlags;
                h9.g_2.e("this$0", editActivity);
                editActivity.resetMainImage();
                break;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.activity;
                int i2 = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                s9.c_2 dispatcher = o9.f0_2.a;
                // The Dropbox upload runs as a launched coroutine, so the click returns before it
                // finishes.
                a6.u_2.j(d.a_2.a(r9.k_2.a), null, new UploadDropboxTask(settingsActivity, null), 3);
                break;
        }
    }
}
