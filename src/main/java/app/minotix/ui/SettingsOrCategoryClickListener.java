/*
 * Handles clicks for two screens by mode. Mode 0 sets result code 1 on the category edit screen
 * and then launches its SaveChangesTask on a new main-dispatcher scope. Any other mode shows the
 * consent form from the settings screen.
 */
package app.minotix.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.CategoryEdit;
import app.dralanor.minotix.SettingsActivity;

public final class SettingsOrCategoryClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public SettingsOrCategoryClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                CategoryEdit categoryEdit = (CategoryEdit) this.target;
                int requestCode = CategoryEdit.REQUEST_CODE;
                // The result code is set before the save starts, so it is already in place
                // whenever the activity later finishes, and the caller gets code 1.
                categoryEdit.setResult(1);
                // This scope is created here with no link to the activity's lifecycle, so
                // finishing the screen does not cancel it.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CategoryEdit.SaveChangesTask(categoryEdit).invoke(continuation));
                return;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                int unsetCode = SettingsActivity.UNSET_CODE;
                // Any other mode calls consentManager with true on SettingsActivity.
                settingsActivity.getConsentManager().showConsentForm(true);
                return;
        }
    }
}
