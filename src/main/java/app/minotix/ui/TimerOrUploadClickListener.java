/*
 * One click listener used by two screens, with the mode chosen at construction. The mode also
 * fixes the type that target must have: mode 0 casts it to AdviceActivity and any other value
 * casts it to GetProVersion. A mismatch throws ClassCastException on the first click, not at
 * construction.
 */
package app.minotix.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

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
public final class TimerOrUploadClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public TimerOrUploadClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AdviceActivity adviceActivity = (AdviceActivity) this.target;
                int requestCode = AdviceActivity.REQUEST_CODE;
                // A plain startActivity is used, so no result comes back to AdviceActivity.
                adviceActivity.startActivity(new Intent(adviceActivity, TimerActivity.class));
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                // The Java call to launch spells out the default context and start mode. The
                // lambda adapts the suspend invoke to the (scope, continuation) form launch
                // expects. Each click builds a fresh CoroutineScope on the main dispatcher, so the
                // coroutine begins on the main thread.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DropboxUploadCoroutine(proActivity).invoke(continuation));
                return;
        }
    }
}
