// Stand-in for the mobile ads SDK's InterstitialAd (no ad service here): it never reaches the
// network and serves no ad unless a test's own call sets testAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad. Showing it reports at once that the user closed it. */
public class InterstitialAd {

    /** Test hook: the ad the next load hands out (load takes it and clears it). */
    public static InterstitialAd testAd;

    private FullScreenContentCallback fullScreenContentCallback;

    /** Reports testAd, if a test set one, else "no fill", to the callback on the calling thread. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        InterstitialAd ad = testAd;
        testAd = null;
        if (ad != null) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No ad to show."));
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            // The SDK's show also reports the ad as shown before any dismissal; here the activity
            // is unused and dismissal is the only event.
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
