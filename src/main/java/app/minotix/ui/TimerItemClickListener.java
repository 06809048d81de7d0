package app.minotix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.dralanor.minotix.R;
import app.dralanor.minotix.TimerActivity;

/**
 * Shows a time picker preset to the tapped timer's length; confirming it sends a SET_TIMER intent
 * with that length.
 */
public final class TimerItemClickListener implements AdapterView.OnItemClickListener {
    public final TimerActivity activity;
    public final String[] timers;

    /**
     * Position i indexes both R.array.timers_value and timers, so the two arrays must stay
     * parallel and equally long.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View v, int i, long id) {
        TimerActivity activity = this.activity;
        String[] strArr = this.timers;
        int defaultCode = TimerActivity.DEFAULT_CODE;
        h9.g_2.e("this$0", activity);
        h9.g_2.e("$timers", strArr);
        String timerValueString = activity.getResources().getStringArray(R.array.timers_value)[i];
        h9.g_2.d("resources.getStringArray\u2026y.timers_value)[position]", timerValueString);
        // Throws NumberFormatException if the entry is not a plain integer. The entry is in
        // seconds.
        int timerValue = Integer.parseInt(timerValueString);
        // Example: 5400 gives hours 1 and minutes 30. Leftover seconds are dropped.
        int hours = timerValue / 3600;
        int minutes = (timerValue / 60) % 60;
        String title = strArr[i];
        h9.g_2.d("timers[position]", title);
        // These holders go to SetTimerClickListener, which overwrites them with the picked time.
        h9.m_2 hoursInt = new h9.m_2();
        hoursInt.h = hours;
        h9.m_2 minutesInt = new h9.m_2();
        minutesInt.h = minutes;
        // Time model preset with the selected timer's hours and minutes
        com.google.android.material.timepicker.i_2 defaultTime = new com.google.android.material.timepicker.i_2();
        int defaultHour = defaultTime.k;
        int defaultMinute = defaultTime.l;
        com.google.android.material.timepicker.i_2 time = new com.google.android.material.timepicker.i_2(1);
        time.l = defaultMinute % 60;
        time.n = defaultHour >= 12 ? 1 : 0;
        time.k = defaultHour;
        Integer inputMode = 1;
        int hour = hoursInt.h;
        // n tracks k: 0 below hour 12, 1 from 12 up.
        time.n = hour < 12 ? 0 : 1;
        time.k = hour;
        time.l = minutesInt.h % 60;
        com.google.android.material.timepicker.f_2 materialTimePicker = new com.google.android.material.timepicker.f_2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("TIME_PICKER_TIME_MODEL", time);
        if (inputMode != null) {
            bundle.putInt("TIME_PICKER_INPUT_MODE", inputMode);
        }
        // Zeros are written explicitly for title, button texts and theme.
        bundle.putInt("TIME_PICKER_TITLE_RES", 0);
        bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
        bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
        bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
        materialTimePicker.V(bundle);
        materialTimePicker.b0(activity.N(), "TimePicker");
        SetTimerClickListener listener = new SetTimerClickListener(hoursInt, materialTimePicker, minutesInt, activity, title);
        // The listener reads the picker's time model only when it fires, after the user has edited
        // it.
        materialTimePicker.s0.add(listener);
    }

    public TimerItemClickListener(TimerActivity timerActivity, String[] strArr) {
        this.activity = timerActivity;
        this.timers = strArr;
    }
}
