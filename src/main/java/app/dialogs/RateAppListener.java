/*
 * Positive-button handler for the rate-app prompt, choosing its path from the app_market string
 * resource. For "GP" it builds an in-app review request and registers a listener to continue once
 * the request task completes. For "GS" it opens the store page in a viewer. For any other value
 * the click does nothing.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.minotix.ui.ReviewFlowListener;
import app.dralanor.minotix.MainActivity;
import app.dralanor.minotix.R;

import common.RemoveSourceListener;

import review.ReviewException;
import review.ReviewFlowRequest;
import review.ReviewManager;
import review.ReviewService;

import service.ConnectRunnable;
import service.PlayLogger;
import service.ServiceConnector;

import tasks.Task;
import tasks.TaskCompletionSource;

import kotlin.jvm.internal.Intrinsics;

public final class RateAppListener implements DialogInterface.OnClickListener {

    public final FragmentActivity activity;

    public RateAppListener(FragmentActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        FragmentActivity activity = this.activity;
        int defaultValue = RateAppDialogFragment.DEFAULT_VALUE;
        MainActivity activity1 = (MainActivity) activity;
        // Intrinsics.areEqual is a null-safe equals, so the market string is compared by value.
        if (Intrinsics.areEqual(activity1.getString(R.string.app_market), "GP")) {
            Context applicationContext = activity1.getApplicationContext();
            // Falls back to the activity itself when it has no application context.
            Context context = applicationContext == null ? activity1 : applicationContext;
            ReviewManager manager = new ReviewManager(new ReviewService(context));
            ReviewService service = manager.service;
            PlayLogger logger = ReviewService.logger;
            logger.info("requestInAppReview (%s)", service.packageName);
            Task task;
            // Without a service connector the request cannot be sent, so an already failed task
            // carrying a ReviewException is made and the same completion listener below still
            // receives it.
            if (service.connector == null) {
                Object[] args = new Object[0];
                // Priority 6 is Log.ERROR; the message is only formatted when that level is
                // loggable for the tag.
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore",
                            PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", args));
                }
                ReviewException exception = new ReviewException();
                task = new Task<>();
                task.setException(exception);
            } else {
                // The source's task is what the caller waits on; the request object is given the
                // source so it can complete it.
                TaskCompletionSource source = new TaskCompletionSource<>();
                ServiceConnector connector = service.connector;
                ReviewFlowRequest request = new ReviewFlowRequest(service, source, source);
                // The source is registered as pending under the connector lock, and a listener
                // removes it again once its task completes.
                synchronized (connector.lock) {
                    connector.pendingSources.add(source);
                    source.task.addOnCompleteListener(new RemoveSourceListener(connector, source));
                }
                synchronized (connector.lock) {
                    // The connection count is incremented on every request; a previous value above
                    // zero only logs at debug level (3) that a connection exists.
                    if (connector.connectionCount.getAndIncrement() > 0) {
                        PlayLogger connectorLogger = connector.logger;
                        Object[] args = new Object[0];
                        if (Log.isLoggable("PlayCore", 3)) {
                            Log.d("PlayCore", PlayLogger.format(connectorLogger.tag, "Already connected to the service.", args));
                        }
                    }
                }
                ConnectRunnable runnable = new ConnectRunnable(connector, source, request);
                // Connecting and sending run on the connector's handler thread, so this click
                // returns before the request finishes.
                connector.getHandler().post(runnable);
                task = source.task;
            }
            // Both branches end here, so the listener receives either the failed task or the real
            // request's result.
            task.addOnCompleteListener(new ReviewFlowListener(manager, activity1));
        } else if (Intrinsics.areEqual(activity1.getString(R.string.app_market), "GS")) {
            // Opens the app's store page with a standard view intent.
            activity1.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://galaxystore.samsung.com/detail/app.dralanor.minotix")));
        }
    }}
