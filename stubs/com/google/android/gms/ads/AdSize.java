// Stand-in for the mobile ads SDK's AdSize (no ad service here).
package com.google.android.gms.ads;

/** A banner size in dp. INVALID is the size given when no screen size is known. */
public final class AdSize {

    public static final AdSize INVALID = new AdSize(0, 0);

    /** Set by the app before a size is used for a banner. */
    public boolean enabled;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
