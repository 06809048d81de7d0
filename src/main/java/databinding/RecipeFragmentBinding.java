/*
 * Holds the root and info text of one recipe fragment. It has a public constructor and no inflate,
 * so the caller passes in views it has already found.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * View binding of layout recipe_fragment, written by hand; RecipeFragment looks the views up itself.
 */
public final class RecipeFragmentBinding {
    private final FrameLayout rootView;
    public final TextView tvInfo;

    public RecipeFragmentBinding(FrameLayout rootView, TextView tvInfo) {
        this.rootView = rootView;
        this.tvInfo = tvInfo;
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
