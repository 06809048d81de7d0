/*
 * Receives the result of an interstitial ad load and records it on the EditActivity that built
 * this callback, where other code reads it.
 */
package app.minotix.ui

import app.dralanor.minotix.EditActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * interstitialAd holds the latest load result: the ad after a success, null after a failure.
 */
class InterstitialLoadCallback(private val activity: EditActivity) : InterstitialAdLoadCallback() {


    override fun onAdFailedToLoad(adError: LoadAdError) {
        // The LoadAdError is not kept; the null alone marks the failure and drops any ad stored by
        // an earlier load.
        activity.interstitialAd = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        activity.interstitialAd = ad
    }
}
