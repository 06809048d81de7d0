// Stand-in for the in-app review library's connect step (no store app here).
package service;

import tasks.TaskCompletionSource;

/**
 * Connects to the (in-process, stand-in) store app and runs the request, which completes the
 * request's source. Connecting cannot fail here, so source is not needed for a failure.
 */
public final class ConnectRunnable implements Runnable {

    private final ServiceConnector connector;
    private final Runnable request;

    public ConnectRunnable(ServiceConnector connector, TaskCompletionSource<?> source, Runnable request) {
        this.connector = connector;
        this.request = request;
    }

    @Override
    public void run() {
        connector.logger.info("Connected to the review service");
        request.run();
    }
}
