package app.minotix.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.dralanor.minotix.MainActivity;
import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;

import databinding.MainBinding;

/**
 * The target is typed as KeyEvent.Callback so both MainActivity and SettingsActivity fit. Mode 0
 * expects MainActivity.
 */
public final class MainFavoriteClickListener implements View.OnClickListener {
    public final int mode;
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
                h9.g_2.e("this$0", mainActivity);
                // staredFilter toggles between "1" and the empty string. Each change swaps the
                // star icon, then reloads with the other current filters and the sort order
                // unchanged.
                if (h9.g_2.a(mainActivity.staredFilter, "1")) {
                    mainActivity.staredFilter = "";
                    MainBinding mainBinding = mainActivity.binding;
                    if (mainBinding != null) {
                        ((ImageButton) mainBinding.starButton).setImageResource(R.drawable.ic_star_border_orange);
                        mainActivity.reloadRecipes(mainActivity.searchQuery, mainActivity.categoryFilter, mainActivity.staredFilter, mainActivity.receiptType, mainActivity.sortOrder);
                        return;
                    }
                    h9.g_2.i("binding");
                    throw null;
                }
                mainActivity.staredFilter = "1";
                MainBinding mainBinding = mainActivity.binding;
                if (mainBinding != null) {
                    ((ImageButton) mainBinding.starButton).setImageResource(R.drawable.ic_star_orange);
                    mainActivity.reloadRecipes(mainActivity.searchQuery, mainActivity.categoryFilter, mainActivity.staredFilter, mainActivity.receiptType, mainActivity.sortOrder);
                    return;
                }
                h9.g_2.i("binding");
                throw null;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                s9.c_2 defaultDispatcher = o9.f0_2.a;
                // Any other mode starts SettingsCoroutine for SettingsActivity.
                a6.u_2.j(d.a_2.a(r9.k_2.a), null, new SettingsCoroutine(settingsActivity, null), 3);
                return;
        }
    }
}
