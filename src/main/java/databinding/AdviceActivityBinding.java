/*
 * Inflates advice_activity and keeps its toolbar and its three text views, unit_table,
 * nutritional_value and timers, as fields. The screen reads these fields instead of searching the
 * tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.dralanor.minotix.R;

/** View binding of res/layout/advice_activity.xml, written by hand. */
public final class AdviceActivityBinding {
    private final LinearLayout rootView;
    public final Toolbar adviceToolbar;
    public final TextView unitTable;
    public final TextView nutritionalValue;
    public final TextView timers;

    private AdviceActivityBinding(View root) {
        // The root must be a LinearLayout; otherwise this cast throws.
        this.rootView = (LinearLayout) root;
        this.adviceToolbar = root.findViewById(R.id.advice_toolbar);
        // Each lookup yields null if the id is missing from the layout. It throws
        // ClassCastException if the view found is not a TextView.
        this.unitTable = root.findViewById(R.id.unit_table);
        this.nutritionalValue = root.findViewById(R.id.nutritional_value);
        this.timers = root.findViewById(R.id.timers);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AdviceActivityBinding inflate(LayoutInflater inflater) {
        return new AdviceActivityBinding(inflater.inflate(R.layout.advice_activity, null, false));
    }
}
