// Stand-in for the mobile ads SDK's LoadAdError (no ad service here).
package com.google.android.gms.ads;

/** Why an ad did not load; the stand-ins report code 3, "no fill". */
public class LoadAdError extends AdError {

    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
