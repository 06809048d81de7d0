// Stand-in for the in-app review library's Task (no store app here).
package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending result of a review call. It completes once, with a result or an exception.
 * Listeners added before completion run on the thread that completes the task; a listener added
 * to a task that is already complete runs at once, on the caller's thread.
 */
public final class Task<T> {

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /**
     * Play's Task delivers such a listener on the main thread instead.
     */
    public void addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.onComplete(this);
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Play's Task throws here when incomplete or failed; this stub gives null.
     */
    public synchronized T getResult() {
        return result;
    }

    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        List<OnCompleteListener<T>> toRun;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : toRun) {
            listener.onComplete(this);
        }
    }
}
