/*
 * Handles the follow-up step of two flows, chosen by mode: mode 0 sets the about screen's tap
 * counter back to 0, and any other mode closes the full-screen image screen. The target is cast to
 * the activity its mode expects.
 */
package app.minotix.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.FullScrinImage;

public final class AboutResetOrFinishClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatActivity target;

    public AboutResetOrFinishClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                int aboutRequestCode = AboutActivity.REQUEST_CODE;
                // After this reset, seven more taps are needed before the message appears again.
                aboutActivity.clickCount = 0;
                return;
            default:
                FullScrinImage imageActivity = (FullScrinImage) this.target;
                int imageRequestCode = FullScrinImage.REQUEST_CODE;
                imageActivity.finish();
                return;
        }
    }
}
