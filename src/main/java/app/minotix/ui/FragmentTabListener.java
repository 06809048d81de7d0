/*
 * Supplies tab labels to a TabLayoutMediator for a RecipeFragment's tabs, picking each label from
 * the tab's position.
 */
package app.minotix.ui;

import androidx.annotation.NonNull;

import app.dralanor.minotix.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class FragmentTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final RecipeFragment fragment;

    public FragmentTabListener(RecipeFragment recipeFragment) {
        this.fragment = recipeFragment;
    }

    /**
     * Tab 0 shows the recipe text, tab 1 the ingredients.
     */
    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Every position other than 0 gets the ingredients label, not only position 1.
        tab.setText(position == 0 ? R.string.recipe : R.string.ingridients);
    }
}
