/*
 * Handles drawer menu selections for MainActivity. The two list items set receiptType (1 for my
 * recipes, 0 for all recipes), retitle the action bar, reset the category filter and rebuild the
 * category spinner. Categories and settings open through MainActivity's launchers, and settings
 * also marks a reload as pending. Advice and pro version start plain activities. Every selection,
 * an unknown id included, closes the drawer and returns true.
 */
package app.minotix.ui;

import android.content.Intent;
import android.view.MenuItem;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import app.dralanor.minotix.AdviceActivity;
import app.dralanor.minotix.CategoryEdit;
import app.dralanor.minotix.GetProVersion;
import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;

import app.dralanor.minotix.MainActivity;

import com.google.android.material.navigation.NavigationView;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public NavigationItemListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * My recipes and all recipes switch the list; the other items open their screens, whose
     * results come back through the launchers MainActivity registered for them.
     */
    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        MainActivity mainActivity = this.activity;
        int itemId = item.getItemId();
        if (itemId == R.id.my_recipes || itemId == R.id.all_recipes) {
            mainActivity.receiptType = itemId == R.id.my_recipes ? 1 : 0;
            ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(itemId == R.id.my_recipes ? R.string.myRecToolbarTitle : R.string.recipes);
            }
            // The reset comes before updateCategorySpinner, so that call sees filter position 0
            // for the newly chosen list.
            mainActivity.setCategoryFilterPosition(0);
            mainActivity.updateCategorySpinner();
        } else if (itemId == R.id.categories) {
            mainActivity.getCategoryLauncher().launch(new Intent(mainActivity, CategoryEdit.class));
        } else if (itemId == R.id.settings_menu) {
            // The list is read again on return, with the settings and recipes as Settings left them.
            mainActivity.setPendingReload(true);
            mainActivity.getSettingsLauncher().launch(new Intent(mainActivity, SettingsActivity.class));
        } else if (itemId == R.id.advice) {
            mainActivity.startActivity(new Intent(mainActivity, AdviceActivity.class));
        } else if (itemId == R.id.pro_version) {
            mainActivity.startActivity(new Intent(mainActivity, GetProVersion.class));
        }
        mainActivity.binding.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, which NavigationView uses to show it as the
        // selected item.
        return true;
    }
}
