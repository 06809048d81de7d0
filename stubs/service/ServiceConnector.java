// Stand-in for the in-app review library's service connection. It exists only while a test plays
// an installed store app (see review.ReviewService); the store answers in this process.
package service;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskCompletionSource;

public final class ServiceConnector {

    /** Guards pendingSources and connectionCount. */
    public final Object lock = new Object();
    /** The sources of the requests in flight; each leaves when its task completes. */
    public final List<TaskCompletionSource<?>> pendingSources = new ArrayList<>();
    /** How many requests use the connection now. */
    public final AtomicInteger connectionCount = new AtomicInteger();
    public final PlayLogger logger;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ServiceConnector(PlayLogger logger) {
        this.logger = logger;
    }

    /** The connection's work runs here, on the main looper. */
    public Handler getHandler() {
        return handler;
    }
}
