/*
 * Inflates timer_activity and keeps its toolbar and the ListView of timers as fields. getRoot()
 * returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.dralanor.minotix.R;

/** View binding of res/layout/timer_activity.xml, written by hand. */
public final class TimerActivityBinding {
    private final LinearLayout rootView;
    public final Toolbar timerToolbar;
    public final ListView timerList;

    private TimerActivityBinding(View root) {
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.timerToolbar = root.findViewById(R.id.timer_toolbar);
        this.timerList = root.findViewById(R.id.timer_list);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TimerActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller attaches the root.
        return new TimerActivityBinding(inflater.inflate(R.layout.timer_activity, null, false));
    }
}
