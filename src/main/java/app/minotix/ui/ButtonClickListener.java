/*
 * Routes a button click to one of two host activities, chosen by the action code given at
 * construction. Code 0 treats the host as an EditActivity and clears its main image. Any other
 * code treats it as a SettingsActivity and starts the Dropbox upload task as a coroutine on the
 * main dispatcher.
 */
package app.minotix.ui;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import android.view.View;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * Selects the branch in onClick and must agree with the activity's type, because each branch
     * casts to a specific activity class; a mismatch throws ClassCastException.
     */
    public final int action;

    public ButtonClickListener(AppCompatActivity appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                int i = EditActivity.defaultFlags;
                editActivity.clearMainImage();
                break;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.activity;
                int i2 = SettingsActivity.UNSET_CODE;
                // launch returns without waiting, so onClick ends before the upload task runs to
                // completion.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SettingsDropboxUploadTaskKt.settingsDropboxUploadTask(settingsActivity, continuation));
                break;
        }
    }
}
