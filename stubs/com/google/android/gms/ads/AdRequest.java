// Stand-in for the mobile ads SDK's AdRequest (no ad service here).
package com.google.android.gms.ads;

/** An ad request; the app sets nothing on it. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
