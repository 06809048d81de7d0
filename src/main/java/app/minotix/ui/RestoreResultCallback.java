package app.minotix.ui;

import androidx.activity.result.ActivityResultCallback;

import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;
import app.dralanor.minotix.SettingsActivity.RestoreDataTask;

public final class RestoreResultCallback implements ActivityResultCallback {
    public final SettingsActivity activity;

    public RestoreResultCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        int unsetCode = SettingsActivity.UNSET_CODE;
        h9.g_2.e("this$0", settingsActivity);
        h9.g_2.e("result", result);
        // Both conditions must hold before the status text and progress view change. Otherwise the
        // result is ignored and the screen stays as it was. The whole result goes to
        // RestoreDataTask.
        if (result.h == -1 && result.i != null) {
            settingsActivity.getBinding().statusText.setText(settingsActivity.getText(R.string.restoring));
            settingsActivity.getBinding().progressView.setVisibility(0);
            s9.c_2 defaultDispatcher = o9.f0_2.a;
            a6.u_2.j(d.a_2.a(r9.k_2.a), null, new RestoreDataTask(settingsActivity, result, null), 3);
        }
    }
}
