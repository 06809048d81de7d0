/*
 * Receives activity results for two hosts, chosen by the mode code from the constructor. Mode 0
 * handles an image picked for EditActivity: it stores the returned URI, loads it into the main
 * image view, assigns a newly generated name ending in ".webp" and shows the delete-image button.
 * Any other mode handles a MainActivity result by restarting the app from its launcher activity.
 * In both modes, result codes other than RESULT_OK are ignored.
 */
package app.minotix.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.MainActivity;

import databinding.ActivityBinding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

public final class ImagePickOrSettingsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AppCompatActivity activity;
    public final int mode;

    public ImagePickOrSettingsResultCallback(AppCompatActivity appCompatActivity, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                int i = EditActivity.defaultFlags;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    ActivityBinding activityBinding = editActivity.binding;
                    // Stays null when the result carries no data intent, so imageUri is then set
                    // to null and null is passed to loadImageFromUri.
                    Uri uri = null;
                    if (activityBinding != null) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            uri = intent.getData();
                        }
                        editActivity.imageUri = uri;
                        ImageView imMainImage = activityBinding.imMainImage;
                        editActivity.loadImageFromUri(editActivity, uri, imMainImage);
                        // A name is generated again on each successful pick, replacing any earlier
                        // currentImageName.
                        editActivity.currentImageName = editActivity.fileUtils.generateImageName() + ".webp";
                        activityBinding.imDeleteImageButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Thrown when the activity's binding has not been set yet; nothing is stored
                    // in that case.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                int i2 = MainActivity.DEFAULT_INDEX;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Relaunch the app from its launcher activity
                    Intent launchIntentForPackage = mainActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());
                    // Fails with NullPointerException if the package has no launcher activity.
                    Intrinsics.checkNotNull(launchIntentForPackage);
                    // Clearing the task drops the current activity stack, so the app comes back
                    // fresh from its launcher screen.
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainActivity.startActivity(launchIntentForPackage);
                    return;
                }
                return;
        }
    }
}
