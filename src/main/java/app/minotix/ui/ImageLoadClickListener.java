/*
 * Loads the image named at construction into the full-screen image screen when its view is
 * clicked.
 */
package app.minotix.ui;

import android.view.View;
import android.widget.Toast;

import app.dralanor.minotix.FullScrinImage;
import app.dralanor.minotix.R;


public final class ImageLoadClickListener implements View.OnClickListener {
    public final FullScrinImage activity;
    public final String imageFileName;

    public ImageLoadClickListener(FullScrinImage fullScrinImage, String str) {
        this.activity = fullScrinImage;
        this.imageFileName = str;
    }

    @Override
    public final void onClick(View view) {
        FullScrinImage imageActivity = this.activity;
        String imageFileName = this.imageFileName;
        int requestCode = FullScrinImage.REQUEST_CODE;
        try {
            imageActivity.loadImage(imageFileName);
        } catch (IllegalArgumentException e) {
            Toast.makeText(imageActivity, imageActivity.getString(R.string.im_is_corrupted), 1).show();
        }
    }
}
