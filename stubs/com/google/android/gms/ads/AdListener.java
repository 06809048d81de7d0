// Stand-in for the mobile ads SDK's AdListener (no ad service here), under the member names the
// app's BannerAdListener overrides.
package com.google.android.gms.ads;

/** Banner events; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdError(LoadAdError error) {
    }

    public void onAdOverlayOpened() {
    }

    public void onAdReady() {
    }

    public void onAdSeen() {
    }
}
