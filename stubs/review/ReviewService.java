// Stand-in for the in-app review library's review service client. There is no store app here, so
// the review is "not available" (connector == null) unless a test's own call to setAvailableForTest
// plays an installed store app.
package review;

import android.content.Context;

import service.PlayLogger;
import service.ServiceConnector;

public final class ReviewService {

    public static final PlayLogger logger = new PlayLogger("ReviewService");

    private static volatile boolean available;
    private static volatile boolean noOp;

    /**
     * Test hook: with available, services created afterwards reach a stand-in store app whose
     * answer is a ReviewInfo with the given noOp (true: the flow completes at once; false: it goes
     * through PlayCoreDialogWrapperActivity). Tests reset it with (false, false).
     */
    public static void setAvailableForTest(boolean available, boolean noOp) {
        ReviewService.available = available;
        ReviewService.noOp = noOp;
    }

    public final String packageName;
    public final ServiceConnector connector;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        connector = available ? new ServiceConnector(logger) : null;
    }

    /** The stand-in store app's answer to a review request. */
    ReviewInfo answer() {
        return new ReviewInfo(null, noOp);
    }
}
