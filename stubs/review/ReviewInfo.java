// Stand-in for the in-app review library's ReviewInfo (no store app here).
package review;

import android.app.PendingIntent;

/** The store's answer to a review request: what launching the review flow shows. */
public final class ReviewInfo {

    private final PendingIntent confirmationIntent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    /** True when the store shows nothing: launching the flow completes at once. */
    public boolean isNoOp() {
        return noOp;
    }

    /** The store's review screen, started by PlayCoreDialogWrapperActivity; null in the stand-in. */
    public PendingIntent getConfirmationIntent() {
        return confirmationIntent;
    }
}
