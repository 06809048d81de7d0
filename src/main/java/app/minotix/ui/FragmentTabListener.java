package app.minotix.ui;

import app.dralanor.minotix.RecipeFragment;

/**
 * Only keeps the RecipeFragment it was built with.
 */
public final class FragmentTabListener implements com.google.android.material.tabs.d_2.b_2 {

    public final RecipeFragment fragment;

    public FragmentTabListener(RecipeFragment recipeFragment) {
        this.fragment = recipeFragment;
    }
}
