/*
 * Handles clicks for the main and settings screens by mode. Mode 0 toggles the starred filter on
 * the main screen: it flips staredFilter between "1" and the empty string, sets the star button's
 * icon to match, and reloads the recipes with every other filter left as it was. Any other mode
 * launches ExportCsvTask with the settings screen's services on a new main-dispatcher scope.
 */
package app.minotix.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.dralanor.minotix.MainActivity;
import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;

import databinding.MainBinding;

public final class MainFavoriteClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback, which every Activity implements, so one field can hold either
     * screen; each mode casts it back.
     */
    public final KeyEvent.Callback target;

    public MainFavoriteClickListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                // Only the exact value "1" counts as on. Any other value, null included, is
                // treated as off and switched to "1".
                if (Intrinsics.areEqual(mainActivity.staredFilter, "1")) {
                    mainActivity.staredFilter = "";
                    MainBinding mainBinding = mainActivity.binding;
                    // Example: with the filter on, a tap sets it to "", shows the empty star
                    // outline and reloads, passing "" as the star value.
                    if (mainBinding != null) {
                        ((ImageButton) mainBinding.staredButton).setImageResource(R.drawable.ic_star_border_orange);
                        mainActivity.reloadRecipes(mainActivity.searchQuery, mainActivity.categoryFilter, mainActivity.staredFilter, mainActivity.receiptType, mainActivity.sortOrder);
                        return;
                    }
                    // If the binding was never set, the click throws here instead of changing the
                    // icon or reloading.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                mainActivity.staredFilter = "1";
                MainBinding mainBinding = mainActivity.binding;
                if (mainBinding != null) {
                    ((ImageButton) mainBinding.staredButton).setImageResource(R.drawable.ic_star_orange);
                    mainActivity.reloadRecipes(mainActivity.searchQuery, mainActivity.categoryFilter, mainActivity.staredFilter, mainActivity.receiptType, mainActivity.sortOrder);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // The new scope is not bound to the activity's lifecycle, so leaving the screen
                // does not cancel it.
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                // Any other mode starts ExportCsvTask for SettingsActivity.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ExportCsvTask(settingsActivity.getAppServices()).run(continuation));
                return;
        }
    }
}
