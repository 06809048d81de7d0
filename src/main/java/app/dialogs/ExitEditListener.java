/*
 * Exit handler for the recipe editor. If an interstitial ad is loaded it attaches an editor-bound
 * full-screen callback and shows the ad; with no ad loaded it closes the editor directly.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.minotix.ui.EditFragmentCallback;
import app.dralanor.minotix.EditActivity;


public final class ExitEditListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public ExitEditListener(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            FragmentActivity activity = this.activity;
            int defaultCode = SaveRecipeDialog.DEFAULT_CODE;
            EditActivity activity1 = (EditActivity) activity;
            InterstitialAd ad = activity1.interstitialAd;
            if (ad != null) {
                // The callback is installed before show so that it is in place for the ad's
                // full-screen events.
                ad.setFullScreenContentCallback(new EditFragmentCallback(activity1));
                // The field is read again just before showing; a null here skips showing.
                InterstitialAd adR = activity1.interstitialAd;
                if (adR != null) {
                    adR.show(activity1);
                }
            } else {
                activity1.finish();
            }

        }}
