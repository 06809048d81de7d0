// Stand-in for the consent SDK's update task (no consent service here).
package consent;

import android.app.Activity;

import consentapi.ConsentRequest;

/** Updates the consent information and reports the outcome on the main thread. */
public final class ConsentUpdateTask implements Runnable {

    private final ConsentInfo.Updater updater;
    private final Activity activity;
    private final ConsentRequest request;
    private final ConsentInfo.SuccessListener success;
    private final ConsentInfo.FailureListener failure;

    public ConsentUpdateTask(ConsentInfo.Updater updater, Activity activity, ConsentRequest request,
                             ConsentInfo.SuccessListener success, ConsentInfo.FailureListener failure) {
        this.updater = updater;
        this.activity = activity;
        this.request = request;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void run() {
        try {
            updater.update(activity, request);
        } catch (RuntimeException e) {
            ConsentError error = new ConsentError(1, String.valueOf(e.getMessage()));
            MainThread.handler.post(() -> failure.onConsentInfoUpdateFailure(error));
            return;
        }
        MainThread.handler.post(success::onConsentInfoUpdateSuccess);
    }
}
