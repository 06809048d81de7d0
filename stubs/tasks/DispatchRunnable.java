// Stand-in for the consent SDK's posted task (no consent service here).
package tasks;

import consent.ConsentFormImpl;

/** A task posted with a mode; mode 2, the one the app posts, is a consent form's load deadline. */
public final class DispatchRunnable implements Runnable {

    private final int mode;
    private final Object target;

    public DispatchRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        if (mode == 2) {
            ((ConsentFormImpl) target).onLoadTimeout();
        }
    }
}
