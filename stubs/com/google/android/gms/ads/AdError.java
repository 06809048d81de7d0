// Stand-in for the mobile ads SDK's AdError (no ad service here).
package com.google.android.gms.ads;

/** An error reported by the ad stand-ins: a code and a message. */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
