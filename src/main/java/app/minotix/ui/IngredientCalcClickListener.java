/*
 * Handles three kinds of clicks chosen by mode, with the target typed as Object and cast for each
 * mode. Mode 0 shows RecalcDialogFragment from an ingredient fragment, mode 1 starts the settings
 * screen's local backup coroutine, and any other mode empties the EditText held by a g_2 and then
 * calls its q.
 */
package app.minotix.ui;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.dralanor.minotix.SettingsActivity;

import app.dialogs.RecalcDialogFragment;

import r7.g_2;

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
                IngredientFragment ingredientFragment = (IngredientFragment) this.target;
                androidx.fragment.app.DialogFragment fragment = new RecalcDialogFragment();
                // The child fragment manager ties the dialog to the ingredient fragment rather
                // than to its activity.
                androidx.fragment.app.FragmentManager childFragmentManager = ingredientFragment.getChildFragmentManager();
                fragment.show(childFragmentManager, "IngredientCalcDialog");
                return;
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                // Because it runs in the activity's lifecycle scope, the backup is cancelled if
                // the settings screen is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SettingsLocalBackupCoroutineKt.settingsLocalBackupCoroutine(settingsActivity, continuation));
                return;
            default:
                g_2 clearTextDelegate = (g_2) this.target;
                EditText editText = clearTextDelegate.i;
                // With no EditText in i the click does nothing. With an EditText whose text is
                // null, the clearing is skipped but q still runs.
                if (editText != null) {
                    Editable text = editText.getText();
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
