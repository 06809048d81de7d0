/*
 * Opens a 24-hour, keyboard-input time picker when a preset timer is tapped. The preset's length
 * in seconds comes from the timers_value array at the tapped index and is split into hours and
 * minutes to prefill the picker. The matching label from timers becomes the title, which goes with
 * the shared hour and minute holders to a SetTimerClickListener on the positive button.
 */
package app.minotix.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.dralanor.minotix.R;
import app.dralanor.minotix.TimerActivity;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import kotlin.jvm.internal.Ref;

public final class TimerItemClickListener implements AdapterView.OnItemClickListener {
    public final TimerActivity activity;
    /**
     * Must follow the same index order as the timers_value resource array, because both are read
     * at the tapped position.
     */
    public final String[] timers;

    @Override
    public final void onItemClick(AdapterView adapterView, View v, int i, long id) {
        TimerActivity activity = this.activity;
        String[] strArr = this.timers;
        int defaultCode = TimerActivity.DEFAULT_CODE;
        String timerValueString = activity.getResources().getStringArray(R.array.timers_value)[i];
        // Throws NumberFormatException if the entry is not a plain integer.
        int timerValue = Integer.parseInt(timerValueString);
        int hours = timerValue / 3600;
        // For example, 5400 seconds gives 5400/3600 = 1 hour and (5400/60)%60 = 90%60 = 30
        // minutes; any leftover seconds are dropped.
        int minutes = (timerValue / 60) % 60;
        String title = strArr[i];
        Ref.IntRef hoursInt = new Ref.IntRef();
        hoursInt.element = hours;
        Ref.IntRef minutesInt = new Ref.IntRef();
        minutesInt.element = minutes;
        // Time model preset with the selected timer's hours and minutes
        MaterialTimePicker materialTimePicker = new MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H).setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD).setHour(hoursInt.element).setMinute(minutesInt.element % 60).build();
        materialTimePicker.show(activity.getSupportFragmentManager(), "TimePicker");
        SetTimerClickListener listener = new SetTimerClickListener(hoursInt, materialTimePicker, minutesInt, activity, title);
        materialTimePicker.addOnPositiveButtonClickListener(listener);
    }

    public TimerItemClickListener(TimerActivity timerActivity, String[] strArr) {
        this.activity = timerActivity;
        this.timers = strArr;
    }
}
