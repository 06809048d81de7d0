/*
 * Handles clicks on two screens by mode: mode 0 opens AboutActivity from the advice screen, titled
 * with the nutritional-value string, and any other mode starts a local backup coroutine for the
 * pro-version screen. The target is cast to the activity its mode expects.
 */
package app.minotix.ui;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.R;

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
                Intent intent = new Intent(adviceActivity, AboutActivity.class);
                // Differs from the unit-table listener only in this string, which AboutActivity
                // receives as its title.
                intent.putExtra("title", adviceActivity.getString(R.string.the_nutritional_value));
                adviceActivity.startActivity(intent);
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                // The backup runs in the screen's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(proActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LocalBackupCoroutine(proActivity).invoke(continuation));
                return;
        }
    }
}
