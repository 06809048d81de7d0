/*
 * Handles clicks for two screens by mode. Mode 0 packs the edit screen's category names, checked
 * flags, selection text, filter text and ids into a Bundle and shows CategorySelectDialog with it.
 * Any other mode starts the backup restore task for the settings screen on the main dispatcher.
 * The dialog gets its state only through these arguments, so the edit activity's fields must be
 * filled before the click.
 */
package app.minotix.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

import app.dialogs.CategorySelectDialog;

import java.util.ArrayList;

public final class CategorySelectOrRestoreClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public CategorySelectOrRestoreClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.target;
                CategorySelectDialog categorySelectDialog = new CategorySelectDialog();
                androidx.fragment.app.FragmentManager supportFragmentManager = editActivity.getSupportFragmentManager();
                Bundle bundle = new Bundle();
                ArrayList<String> categoryNames = editActivity.categoryNames;
                // A Bundle stores String arrays, not lists, so the names are converted to an array
                // of the same length.
                bundle.putStringArray("categoryNameDB", (String[]) categoryNames.toArray(new String[0]));
                boolean[] checkedItems = editActivity.checkedItems;
                // The arguments are set and the dialog is shown only when checkedItems exists;
                // otherwise the click ends in UninitializedPropertyAccessException and no dialog
                // opens.
                if (checkedItems != null) {
                    bundle.putBooleanArray("checkedItems", checkedItems);
                    bundle.putString("categorySelectText", editActivity.categorySelectText);
                    bundle.putString("categoryFilterOut", editActivity.categoryFilterOut);
                    bundle.putIntegerArrayList("categoryIdDB", editActivity.categoryIds);
                    categorySelectDialog.setArguments(bundle);
                    // The "CategoryDialog" tag names this instance in the activity's fragment
                    // manager.
                    categorySelectDialog.show(supportFragmentManager, "CategoryDialog");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("checkedItems");
                throw null;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                // The scope is created here on the main dispatcher with no link to the activity's
                // lifecycle, unlike the lifecycle scope that the backup listeners use.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> RestoreDropboxTaskKt.restoreDropboxTask(settingsActivity, continuation));
                return;
        }
    }
}
