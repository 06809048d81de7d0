package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.TimerActivity;

/**
 * Mode 0 opens TimerActivity, as TimerOrProClickListener mode 0 does. Any other mode starts
 * DropboxUploadCoroutine for the GetProVersion screen.
 */
public final class TimerOrRestoreClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public TimerOrRestoreClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AdviceActivity adviceActivity = (AdviceActivity) this.target;
                int requestCode = AdviceActivity.REQUEST_CODE;
                h9.g_2.e("this$0", adviceActivity);
                adviceActivity.startActivity(new Intent(adviceActivity, TimerActivity.class));
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                h9.g_2.e("this$0", proActivity);
                s9.c_2 defaultDispatcher = o9.f0_2.a;
                a6.u_2.j(d.a_2.a(r9.k_2.a), null, new DropboxUploadCoroutine(proActivity, null), 3);
                return;
        }
    }
}
