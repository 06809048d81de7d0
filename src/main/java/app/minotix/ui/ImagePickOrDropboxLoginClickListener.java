/*
 * Handles a click for one of two host activities, picked by the action code from the constructor.
 * Code 0 casts the host to EditActivity and opens the system document picker filtered to images
 * through that activity's pickImageLauncher, whose callback receives the chosen document. Any
 * other code casts the host to SettingsActivity and starts Dropbox authentication with the
 * application context.
 */
package app.minotix.ui;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.SettingsActivity;

import dropbox.DropboxAuthHelper;

public final class ImagePickOrDropboxLoginClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;
    /**
     * Must agree with the activity's type, because each branch casts to a specific activity class.
     */
    public final int action;

    public ImagePickOrDropboxLoginClickListener(AppCompatActivity appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                int i = EditActivity.defaultFlags;
                Intent type = new Intent("android.intent.action.OPEN_DOCUMENT").setType("image/*");
                Intrinsics.checkNotNullExpressionValue(type, "Intent(Intent.ACTION_OPE\u2026      .setType(\"image/*\")");
                androidx.activity.result.ActivityResultLauncher<Intent> launcher = editActivity.pickImageLauncher;
                // While the launcher is still null, the click does nothing.
                if (launcher != null) {
                    launcher.launch(type);
                }
                break;
            default:
                SettingsActivity settingsActivity = (SettingsActivity) this.activity;
                int i2 = SettingsActivity.UNSET_CODE;
                Context applicationContext = settingsActivity.getApplicationContext();
                DropboxAuthHelper.startAuthActivity(applicationContext);
                break;
        }
    }
}
