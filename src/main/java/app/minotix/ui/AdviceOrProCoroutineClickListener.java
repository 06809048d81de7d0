package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.R;

/**
 * Mode 0 opens AboutActivity titled with the_nutritional_value. Any other mode starts
 * LocalBackupCoroutine for GetProVersion.
 */
public final class AdviceOrProCoroutineClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public AdviceOrProCoroutineClickListener(AppCompatActivity activity, int mode) {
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
                Intent intent = new Intent(adviceActivity, AboutActivity.class);
                intent.putExtra("title", adviceActivity.getString(R.string.the_nutritional_value));
                adviceActivity.startActivity(intent);
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                h9.g_2.e("this$0", proActivity);
                // The backup task gets the activity and a null second argument.
                a6.u_2.j(a0.a_2.o(proActivity), null, new LocalBackupCoroutine(proActivity, null), 3);
                return;
        }
    }
}
