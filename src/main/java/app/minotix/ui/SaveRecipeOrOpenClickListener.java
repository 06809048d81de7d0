/*
 * Handles two kinds of clicks by mode, casting the Object target for each mode. Mode 0 shows
 * SaveOptionsDialog from an ingredient fragment. Any other mode opens the system document picker
 * for any file type from the settings screen and launches it through openDocumentLauncher.
 */
package app.minotix.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.dralanor.minotix.SettingsActivity;

import app.dialogs.SaveOptionsDialog;

public final class SaveRecipeOrOpenClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SaveRecipeOrOpenClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                IngredientFragment ingredientFragment = (IngredientFragment) this.target;
                androidx.fragment.app.DialogFragment fragment = new SaveOptionsDialog();
                androidx.fragment.app.FragmentManager childFragmentManager = ingredientFragment.getChildFragmentManager();
                // The dialog is shown through the fragment's child fragment manager under the
                // "SaveRecalculatedRecipe" tag, so it belongs to the ingredient fragment.
                fragment.show(childFragmentManager, "SaveRecalculatedRecipe");
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE");
                Intrinsics.checkNotNullExpressionValue(intent.setType("*/*"), "Intent(Intent.ACTION_OPE…          .setType(\"*/*\")");
                ActivityResultLauncher launcher = settingsActivity.openDocumentLauncher;
                // If openDocumentLauncher is null, the click does nothing.
                if (launcher != null) {
                    launcher.launch(intent);
                    return;
                }
                return;
        }
    }
}
