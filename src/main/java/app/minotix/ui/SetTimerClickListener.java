/*
 * Starts a countdown in the device's clock app when the time picker's positive button is pressed.
 * It copies the picked hour, reduced modulo 24, and the minute into the shared IntRef holders,
 * then converts them into a length in seconds. It sends a SET_TIMER intent with the title as its
 * message and the clock app's own UI skipped. A short toast reports success, or a long one reports
 * that no clock app handled the intent.
 */
package app.minotix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dralanor.minotix.R;
import app.dralanor.minotix.TimerActivity;

import com.google.android.material.timepicker.MaterialTimePicker;

import kotlin.jvm.internal.Ref;

public final class SetTimerClickListener implements View.OnClickListener {
    /**
     * Shared with whoever created this listener, so the updated hour stays visible there after the
     * click.
     */
    public final Ref.IntRef hours;
    public final MaterialTimePicker picker;
    public final Ref.IntRef minutes;
    public final TimerActivity activity;
    public final String title;

    @Override
    public final void onClick(View v) {
        MaterialTimePicker materialTimePicker = this.picker;
        Ref.IntRef hourInt = this.hours;
        Ref.IntRef minutesInt = this.minutes;
        TimerActivity activity = this.activity;
        String str = this.title;
        int defaultCode = TimerActivity.DEFAULT_CODE;
        hourInt.element = materialTimePicker.getHour() % 24;
        minutesInt.element = materialTimePicker.getMinute();
        int hours = hourInt.element;
        int i = minutesInt.element;
        // The length is in seconds, for example 1 hour 30 minutes gives 1*3600 + 30*60 = 5400. The
        // intent is stored on the activity with setIntent, replacing its own launch intent, and is
        // then started from there.
        activity.setIntent(new Intent("android.intent.action.SET_TIMER")
            .putExtra("android.intent.extra.alarm.MESSAGE", str)
            .putExtra("android.intent.extra.alarm.LENGTH", (hours * 3600) + (i * 60))
            .putExtra("android.intent.extra.alarm.SKIP_UI", true));
        try {
            activity.startActivity(activity.getIntent());
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.timer_started), 0).show();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_clock_app), 1).show();
        }
    }

    public SetTimerClickListener(Ref.IntRef intRef, MaterialTimePicker materialTimePicker, Ref.IntRef intRef2, TimerActivity timerActivity, String str) {
        this.hours = intRef;
        this.picker = materialTimePicker;
        this.minutes = intRef2;
        this.activity = timerActivity;
        this.title = str;
    }
}
