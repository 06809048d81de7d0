/*
 * Handles clicks for two screens, chosen by mode. Mode 0 counts taps on the about screen and, once
 * the count reaches seven, shows an indefinite snackbar with a fixed message whose OK action
 * resets the count. Any other mode toggles the window's keep-screen-on flag for the full-screen
 * image screen and swaps the button icon to match. The target is cast to the activity its mode
 * expects, so pairing a mode with the other activity throws ClassCastException.
 */
package app.minotix.ui;

import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dralanor.minotix.AboutActivity;
import app.dralanor.minotix.FullScrinImage;
import app.dralanor.minotix.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class AboutOrScreenClickListener implements View.OnClickListener {
    /**
     * 0 selects the about-screen tap counter; every other value selects the keep-screen-on toggle.
     */
    public final int mode;
    public final AppCompatActivity target;

    public AboutOrScreenClickListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AboutActivity aboutActivity = (AboutActivity) this.target;
                int aboutRequestCode = AboutActivity.REQUEST_CODE;
                // The count lives on the activity, so it carries over between clicks. Taps one to
                // six only increment it and return; the seventh sets it to 7 and shows the
                // snackbar, and each later tap shows it again until the OK action sets the count
                // back to 0.
                int clickCount = aboutActivity.clickCount + 1;
                aboutActivity.clickCount = clickCount;
                if (clickCount < 7) {
                    return;
                }
                Snackbar snackbar = Snackbar.make(aboutActivity.getBinding().rootLayout, "Дякую моїм любим дружині та донечці за те що ви в мене є.\nВи завжди мене надихаєте!", Snackbar.LENGTH_INDEFINITE);
                ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setMaxLines(5);
                snackbar.setAction(aboutActivity.getString(R.string.ok), new AboutResetOrFinishClickListener(aboutActivity, 0));
                snackbar.show();
                return;
            default:
                FullScrinImage imageActivity = (FullScrinImage) this.target;
                int imageRequestCode = FullScrinImage.REQUEST_CODE;
                // keepScreenOn mirrors the window flag, and both change together with the icon so
                // they stay in step; only the switch to on shows a toast.
                if (imageActivity.keepScreenOn) {
                    imageActivity.keepScreenOn = false;
                    imageActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    imageActivity.getBinding().screenOnButton.setImageResource(R.drawable.ic_screen_off);
                    return;
                }
                imageActivity.keepScreenOn = true;
                imageActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                imageActivity.getBinding().screenOnButton.setImageResource(R.drawable.ic_screen_on);
                Toast.makeText(imageActivity.getApplicationContext(), imageActivity.getString(R.string.screen_on), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
