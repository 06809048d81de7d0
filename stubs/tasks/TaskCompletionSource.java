// Stand-in for the in-app review library's TaskCompletionSource (no store app here).
package tasks;

/** Owns a task that the side doing the work completes later. */
public final class TaskCompletionSource<T> {
    public final Task<T> task = new Task<>();
}
