// Stand-in for the in-app review library's result receiver handed to PlayCoreDialogWrapperActivity.
package review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import tasks.TaskCompletionSource;

/** Completes the review flow's task when the wrapper activity reports back. */
public final class ReviewResultReceiver extends ResultReceiver {

    private final TaskCompletionSource<Void> source;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> source) {
        super(handler);
        this.source = source;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        source.task.setResult(null);
    }
}
