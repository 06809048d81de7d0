/*
 * Inflates content_activity and keeps the recipe screen's toolbar, image, TabLayout and ViewPager2
 * as fields. The binding only finds the tab strip and the pager; linking tabs to pages is left to
 * the caller. RecalcRulesTest switches viewPager to page 1 through this field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import app.dralanor.minotix.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout content_activity, written by hand.
 */
public final class ContentActivityBinding {
    private final LinearLayout rootView;
    public final Toolbar contentToolbar;
    public final ImageView imRecipe;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private ContentActivityBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.contentToolbar = rootView.findViewById(R.id.contentToolbar);
        this.imRecipe = rootView.findViewById(R.id.imRecipe);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        // The lookups assume the element types match the fields, for example a ViewPager2 under
        // viewPager; otherwise the assignment throws ClassCastException.
        this.viewPager = rootView.findViewById(R.id.viewPager);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContentActivityBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.content_activity, null, false);
        // The root is inflated unattached and must be a LinearLayout.
        return new ContentActivityBinding((LinearLayout) root);
    }
}
