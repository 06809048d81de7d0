/*
 * Reacts to banner events, but only a click does anything: it records the click time and hides the
 * banner container.
 */
package app.ui

import com.google.android.gms.ads.LoadAdError as AdInfo
import com.google.android.gms.ads.AdListener
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.edit

class BannerAdListener(private val preferences: SharedPreferences, private val layout: FrameLayout) :
    AdListener() {
    override fun onAdError(adError: AdInfo) {
    }

    override fun onAdDismissed() {
    }

    override fun onAdReady() {
    }

    override fun onAdSeen() {
    }

    override fun onAdClicked() {
        // Writes the current time under the same "AdTime" key that BannerAdLoader reads, so no
        // banner is shown for the next hour after a click.
        preferences.edit {
            putLong("AdTime", System.currentTimeMillis())
        }
        layout.visibility = View.GONE
    }

    override fun onAdOverlayOpened() {
    }
}
