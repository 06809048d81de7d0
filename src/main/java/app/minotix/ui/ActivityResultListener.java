package app.minotix.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import app.dralanor.minotix.EditActivity;
import app.dralanor.minotix.MainActivity;

import databinding.ActivityBinding;

import util.AppUtils;

/**
 * mode 0 handles an image pick for EditActivity. Any other mode handles a MainActivity result.
 */
public final class ActivityResultListener implements androidx.activity.result.b_2 {
    public final androidx.appcompat.app.e_2 activity;
    public final int mode;

    public ActivityResultListener(androidx.appcompat.app.e_2 appCompatActivity, int i) {
        this.mode = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void a(Object p0) {
        switch (this.mode) {
            case 0:
                EditActivity editActivity = (EditActivity) this.activity;
                androidx.activity.result.a_2 result = (androidx.activity.result.a_2) p0;
                int i = EditActivity.defaultFlags;
                h9.g_2.e("this$0", editActivity);
                h9.g_2.e("result", result);
                // -1 is Activity.RESULT_OK. Cancelled picks leave the current image and name
                // untouched.
                if (result.h == -1) {
                    ActivityBinding activityBinding = editActivity.binding;
                    Uri uri = null;
                    if (activityBinding != null) {
                        Intent intent = result.i;
                        if (intent != null) {
                            // With no data the uri stays null, and it is still stored and loaded.
                            uri = intent.getData();
                        }
                        editActivity.imageUri = uri;
                        ImageView imMainImage = activityBinding.imMainImage;
                        h9.g_2.d("imMainImage", imMainImage);
                        EditActivity.loadImageFromUri(editActivity, uri, imMainImage);
                        editActivity.appUtils.getClass();
                        // Every pick gets a freshly generated ".webp" name, so a new image never
                        // reuses the previous file name.
                        editActivity.currentImageName = AppUtils.generateId() + ".webp";
                        activityBinding.imageControls.setVisibility(0);
                        return;
                    }
                    // A null binding throws here instead of updating the UI.
                    h9.g_2.i("binding");
                    throw null;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                androidx.activity.result.a_2 result2 = (androidx.activity.result.a_2) p0;
                int i2 = MainActivity.DEFAULT_INDEX;
                h9.g_2.e("this$0", mainActivity);
                h9.g_2.e("result", result2);
                // The app is relaunched only on RESULT_OK.
                if (result2.h == -1) {
                    // Relaunch the app from its launcher activity
                    Intent launchIntentForPackage = mainActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());
                    // Fails if the package has no launch intent.
                    h9.g_2.b(launchIntentForPackage);
                    launchIntentForPackage.addFlags(67141632);
                    mainActivity.startActivity(launchIntentForPackage);
                    return;
                }
                return;
        }
    }
}
