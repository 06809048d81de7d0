// Stand-in for the mobile ads SDK's logger (no ad service here).
package adsinternal;

import android.util.Log;

public final class AdsLog {

    private static final String TAG = "Ads";

    private AdsLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
