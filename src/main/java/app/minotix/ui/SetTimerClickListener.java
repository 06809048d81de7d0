package app.minotix.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dralanor.minotix.R;
import app.dralanor.minotix.TimerActivity;

/**
 * Turns the picker's chosen time into a clock-app countdown titled with the preset's name.
 */
public final class SetTimerClickListener implements View.OnClickListener {
    public final h9.m_2 hours;
    public final com.google.android.material.timepicker.f_2 picker;
    public final h9.m_2 minutes;
    public final TimerActivity activity;
    public final String title;

    @Override
    public final void onClick(View v) {
        com.google.android.material.timepicker.f_2 materialTimePicker = this.picker;
        h9.m_2 hourInt = this.hours;
        h9.m_2 minutesInt = this.minutes;
        TimerActivity activity = this.activity;
        String str = this.title;
        int defaultCode = TimerActivity.DEFAULT_CODE;
        h9.g_2.e("$hours", hourInt);
        h9.g_2.e("$materialTimePicker", materialTimePicker);
        h9.g_2.e("$minutes", minutesInt);
        h9.g_2.e("this$0", activity);
        h9.g_2.e("$title", str);
        com.google.android.material.timepicker.i_2 time = materialTimePicker.M0;
        // Hours are taken modulo 24, so the longest length is 23*3600 + 59*60 = 86340 seconds.
        hourInt.h = time.k % 24;
        minutesInt.h = time.l;
        int hours = hourInt.h;
        int i = minutesInt.h;
        // Example: 1 h 30 min gives a length of 5400. The intent replaces the activity's own
        // intent before it is started.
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

    public SetTimerClickListener(h9.m_2 intRef, com.google.android.material.timepicker.f_2 materialTimePicker, h9.m_2 intRef2, TimerActivity timerActivity, String str) {
        this.hours = intRef;
        this.picker = materialTimePicker;
        this.minutes = intRef2;
        this.activity = timerActivity;
        this.title = str;
    }
}
