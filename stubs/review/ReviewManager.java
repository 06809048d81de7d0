// Stand-in for the in-app review library's ReviewManager (no store app here).
package review;

import android.os.Handler;
import android.os.Looper;

/** Holds the review service and the handler on which the review flow reports its result. */
public final class ReviewManager {

    /**
     * Unlike Play's ReviewManager, an interface with requestReviewFlow and launchReviewFlow, this
     * stub offers only these two fields.
     */
    public final ReviewService service;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewService service) {
        this.service = service;
    }
}
