// Stand-in for the in-app review library's task completion listener (no store app here).
package tasks;

/** Told once when a {@link Task} completes, successfully or not. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
