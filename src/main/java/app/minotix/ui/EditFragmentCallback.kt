/*
 * When the edit screen's full-screen ad is dismissed or fails to show, clears the activity's
 * interstitial reference and then finishes the activity, so both outcomes close the screen.
 */
package app.minotix.ui

import app.dralanor.minotix.EditActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class EditFragmentCallback(private val activity: EditActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.interstitialAd = null
        activity.finish()
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        activity.interstitialAd = null
        activity.finish()
    }
}
