// Stand-in for the in-app review library's review-flow request (no store app here).
package review;

import tasks.TaskCompletionSource;

/** Once connected, asks the (stand-in) store app for a ReviewInfo and completes resultSource. */
public final class ReviewFlowRequest implements Runnable {

    private final ReviewService service;
    private final TaskCompletionSource<ReviewInfo> resultSource;

    /** source is the request's own task, which the connector tracks; the caller passes the same one. */
    public ReviewFlowRequest(ReviewService service, TaskCompletionSource<?> source,
            TaskCompletionSource<ReviewInfo> resultSource) {
        this.service = service;
        this.resultSource = resultSource;
    }

    @Override
    public void run() {
        resultSource.task.setResult(service.answer());
    }
}
