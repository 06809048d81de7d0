/*
 * Handles clicks for two screens by mode. Mode 0 opens TimerActivity from the advice screen. Any
 * other mode calls DropboxAuthHelper.startAuthActivity from the pro-version screen.
 */
package app.minotix.ui;

import dropbox.DropboxAuthHelper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.TimerActivity;

public final class TimerOrProClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public TimerOrProClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AdviceActivity adviceActivity = (AdviceActivity) this.target;
                int requestCode = AdviceActivity.REQUEST_CODE;
                // This is an explicit Intent with no extras, and the advice screen is not
                // finished, so it stays on the back stack.
                adviceActivity.startActivity(new Intent(adviceActivity, TimerActivity.class));
                return;
            default:
                GetProVersion proActivity = (GetProVersion) this.target;
                int initialState = GetProVersion.INITIAL_STATE;
                // The application context is passed rather than the activity, so the helper is
                // given no reference to this screen.
                Context applicationContext = proActivity.getApplicationContext();
                DropboxAuthHelper.startAuthActivity(applicationContext);
                return;
        }
    }
}
