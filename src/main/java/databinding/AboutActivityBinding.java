/*
 * Inflates about_activity and looks up its toolbar and web view once, so the activity reads them
 * as fields instead of calling findViewById. Call inflate, then pass getRoot() to setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.dralanor.minotix.R;

/** View binding of res/layout/about_activity.xml, written by hand. */
public final class AboutActivityBinding {
    private final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final Toolbar aboutToolbar;
    public final WebView webView;

    private AboutActivityBinding(View root) {
        this.rootView = (LinearLayout) root;
        // rootLayout and rootView are the same LinearLayout. The cast throws ClassCastException if
        // the layout's top element changes type.
        this.rootLayout = (LinearLayout) root;
        this.aboutToolbar = root.findViewById(R.id.about_toolbar);
        this.webView = root.findViewById(R.id.web_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static AboutActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the root comes back unattached.
        return new AboutActivityBinding(inflater.inflate(R.layout.about_activity, null, false));
    }
}
