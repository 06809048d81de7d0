package app.minotix.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.MainActivity;

import databinding.ActivityBinding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * mode 0 handles an image pick for EditActivity. Any other mode handles a MainActivity result.
 */
public final class ImagePickOrSettingsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AppCompatActivity activity;
    public final int mode;

    public ImagePickOrSettingsResultCallback(AppCompatActivity appCompatActivity, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult p0) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                ActivityResult result = p0;
                int i = EditActivity.defaultFlags;
                Intrinsics.checkNotNullParameter(editActivity, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // -1 is Activity.RESULT_OK. Cancelled picks leave the current image and name
                // untouched.
                if (result.getResultCode() == -1) {
                    ActivityBinding activityBinding = editActivity.binding;
                    Uri uri = null;
                    if (activityBinding != null) {
                        Intent intent = result.getData();
                        if (intent != null) {
                            // With no data the uri stays null, and it is still stored and loaded.
                            uri = intent.getData();
                        }
                        editActivity.imageUri = uri;
                        ImageView imMainImage = activityBinding.imMainImage;
                        Intrinsics.checkNotNullExpressionValue(imMainImage, "imMainImage");
                        editActivity.loadImageFromUri(editActivity, uri, imMainImage);
                        editActivity.fileUtils.getClass();
                        // Every pick gets a freshly generated ".webp" name, so a new image never
                        // reuses the previous file name.
                        editActivity.currentImageName = editActivity.fileUtils.generateImageName() + ".webp";
                        activityBinding.imDeleteImageButton.setVisibility(0);
                        return;
                    }
                    // A null binding throws here instead of updating the UI.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                ActivityResult result2 = p0;
                int i2 = MainActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(result2, "result");
                // The app is relaunched only on RESULT_OK.
                if (result2.getResultCode() == -1) {
                    // Relaunch the app from its launcher activity
                    Intent launchIntentForPackage = mainActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());
                    // Fails if the package has no launch intent.
                    Intrinsics.checkNotNull(launchIntentForPackage);
                    launchIntentForPackage.addFlags(67141632);
                    mainActivity.startActivity(launchIntentForPackage);
                    return;
                }
                return;
        }
    }
}
