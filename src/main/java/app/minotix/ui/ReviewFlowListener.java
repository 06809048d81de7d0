/*
 * Runs when the request for review information completes and, on success, starts the in-app review
 * flow from MainActivity. A no-op review gives an already completed task. Otherwise a wrapper
 * activity is started with the confirmation intent, the window's system UI flags and a result
 * receiver that completes a task through the manager's handler. After a successful request,
 * "not_rated_app" in the "preloadedData" preferences is set to false whether or not the flow is
 * shown. After a failed request, "rate_app" is set to 0 instead.
 */
package app.minotix.ui;


import android.content.Intent;
import android.content.SharedPreferences;

import app.dralanor.minotix.MainActivity;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import review.ReviewInfo;
import review.ReviewManager;
import review.ReviewResultReceiver;

import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class ReviewFlowListener implements OnCompleteListener {

    public final ReviewManager manager;
    public final MainActivity activity;

    public ReviewFlowListener(ReviewManager reviewManager, MainActivity mainActivity) {
        this.manager = reviewManager;
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task request) {
        ReviewManager reviewManager = this.manager;
        MainActivity mainActivity = this.activity;
        int i = MainActivity.DEFAULT_INDEX;
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) request.getResult();
            Task task;
            // Launch the in-app review flow
            if (reviewInfo.isNoOp()) {
                task = new Task<>();
                task.setResult(null);
            } else {
                Intent intent = new Intent(mainActivity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                intent.putExtra("window_flags", mainActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource taskSource = new TaskCompletionSource<>();
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, taskSource));
                mainActivity.startActivity(intent);
                task = taskSource.task;
            }
            // The listener body is empty, so the flow's outcome is not read, and the preference
            // below is written as soon as the flow starts rather than when it ends.
            task.addOnCompleteListener(flowResult -> { });
            SharedPreferences.Editor edit = mainActivity.getSharedPreferences("preloadedData", 0).edit();
            edit.putBoolean("not_rated_app", false);
            edit.apply();
        } else {
            SharedPreferences.Editor edit2 = mainActivity.getSharedPreferences("preloadedData", 0).edit();
            edit2.putInt("rate_app", 0);
            edit2.apply();
        }
    }
}
