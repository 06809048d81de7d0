package app.minotix.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.dralanor.minotix.SettingsActivity;

import app.dialogs.SaveOptionsDialog;

/**
 * Mode 0 shows the save dialog for a recalculated recipe from IngredientFragment. Any other mode
 * opens a document picker for SettingsActivity.
 */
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
                androidx.fragment.app.o_2 ingredientFragment = (IngredientFragment) this.target;
                h9.g_2.e("this$0", ingredientFragment);
                androidx.fragment.app.n fragment = new SaveOptionsDialog();
                androidx.fragment.app.f0_2 childFragmentManager = ingredientFragment.k();
                h9.g_2.d("childFragmentManager", childFragmentManager);
                fragment.b0(childFragmentManager, "SaveRecalculatedRecipe");
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                h9.g_2.e("this$0", settingsActivity);
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE");
                h9.g_2.d("Intent(Intent.ACTION_OPE…          .setType(\"*/*\")", intent.setType("*/*"));
                ActivityResultLauncher launcher = settingsActivity.openDocumentLauncher;
                // If the launcher is null, the click does nothing.
                if (launcher != null) {
                    launcher.launch(intent);
                    return;
                }
                return;
        }
    }
}
