// Stand-in for the mobile ads SDK's feature flags (no ad service here): no flag is fetched, so
// each keeps its default.
package adsinternal;

import android.content.Context;

public final class AdsFlags {

    /** Start-up off the main thread; off, so BannerAdLoader initializes on the calling thread. */
    public static final Flag initOffMainThread = new Flag(false);

    private AdsFlags() {
    }

    /** Loads the flags; with no remote flags there is nothing to load. */
    public static void initialize(Context context) {
    }

    /** A flag and its default value. */
    public static final class Flag {
        private final Object defaultValue;

        public Flag(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Object value() {
            return defaultValue;
        }
    }
}
