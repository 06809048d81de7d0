/*
 * Receives the result of the screen that MainActivity launches with this callback and decides
 * whether the recipe list must be rebuilt.
 */
package app.minotix.ui;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.ActivityResultCallback;

import app.dralanor.minotix.MainActivity;

public final class EditorResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public EditorResultCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity mainActivity = this.activity;
        int defaultIndex = MainActivity.DEFAULT_INDEX;
        // Result code 3 reloads the recipes with the current search, category, star, type and sort
        // values. Any other code keeps the list as it is and resets lastFirstVisiblePosition to 0.
        if (result.getResultCode() == 3) {
            mainActivity.reloadRecipes(mainActivity.searchQuery, mainActivity.categoryFilter, mainActivity.staredFilter, mainActivity.receiptType, mainActivity.sortOrder);
        } else {
            mainActivity.lastFirstVisiblePosition = 0;
        }
    }
}
