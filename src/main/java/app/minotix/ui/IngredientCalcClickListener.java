package app.minotix.ui;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.dralanor.minotix.SettingsActivity;

import app.dialogs.RecalcDialogFragment;

import r7.g_2;

/**
 * Mode 0 shows the recalculation dialog from IngredientFragment. Mode 1 starts a local backup for
 * SettingsActivity. Any other mode clears the EditText of a g_2.
 */
public final class IngredientCalcClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public IngredientCalcClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                androidx.fragment.app.o_2 ingredientFragment = (IngredientFragment) this.target;
                h9.g_2.e("this$0", ingredientFragment);
                androidx.fragment.app.n fragment = new RecalcDialogFragment();
                androidx.fragment.app.f0_2 childFragmentManager = ingredientFragment.k();
                h9.g_2.d("childFragmentManager", childFragmentManager);
                // The tag "IngredientCalcDialog" names the dialog inside the fragment's manager.
                fragment.b0(childFragmentManager, "IngredientCalcDialog");
                return;
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                a6.u_2.j(a0.a_2.o(settingsActivity), null, new SettingsLocalBackupCoroutine(settingsActivity, null), 3);
                return;
            default:
                g_2 clearTextDelegate = (g_2) this.target;
                EditText editText = clearTextDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    // The Editable is cleared in place. A null text is skipped, but q() still
                    // runs.
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.q();
                    return;
                }
                return;
        }
    }
}
