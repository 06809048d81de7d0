// Stand-in for the mobile ads SDK's banner AdView (no ad service here): it never reaches the
// network and serves no ad unless a test's own call sets testFill.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view. loadAd reports "no fill" to the listener, or a loaded ad under testFill. */
public class AdView extends View {

    /** Test hook: while true, loadAd reports a loaded ad instead of "no fill". */
    public static boolean testFill;

    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** A banner takes the room of its size in dp, and none while it has no size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Reports at once, on the calling thread, before loadAd returns, while the real SDK loads over
     * the network and calls the listener later. With no listener set, nothing is reported.
     */
    public void loadAd(AdRequest request) {
        if (adListener == null) {
            return;
        }
        if (testFill) {
            adListener.onAdReady();
        } else {
            adListener.onAdError(new LoadAdError(LoadAdError.NO_FILL, "No ad to show."));
        }
    }

    /** Test hook: plays a user's tap on the banner, as the listener would hear it. */
    public void performAdClick() {
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
