/*
 * Receives the activity result for a restore on the settings screen. On success it shows the
 * restoring status and the progress layout, then runs RestoreDataTask with the whole result on a
 * new main-dispatcher scope.
 */
package app.minotix.ui;

import android.app.Activity;
import android.view.View;
import androidx.activity.result.ActivityResult;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import androidx.activity.result.ActivityResultCallback;

import app.dralanor.minotix.R;
import app.dralanor.minotix.SettingsActivity;
import app.dralanor.minotix.SettingsActivity.RestoreDataTask;

public final class RestoreResultCallback implements ActivityResultCallback {
    public final SettingsActivity activity;

    public RestoreResultCallback(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        SettingsActivity settingsActivity = this.activity;
        ActivityResult result = (ActivityResult) obj;
        int unsetCode = SettingsActivity.UNSET_CODE;
        // Both checks must pass. A cancelled result, or one with no data Intent, does nothing and
        // leaves the status text and the progress layout as they were.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // The status and the progress are set before the launch, so they are on screen while
            // the task runs.
            settingsActivity.getBinding().statusText.setText(settingsActivity.getText(R.string.restoring));
            settingsActivity.getBinding().progressLayout.setVisibility(View.VISIBLE);
            // The task receives the whole ActivityResult, so the returned data travels with it;
            // this scope is not tied to the activity's lifecycle.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RestoreDataTask(settingsActivity, result).invoke(continuation));
        }
    }
}
