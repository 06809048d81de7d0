// Stand-in for the mobile ads SDK's background start-up task (no ad service here).
package adsclient;

import android.content.Context;

/** Runs the initializer's start-up on whatever thread runs this task. */
public class BackgroundInitTask implements Runnable {

    private final AdsInitializer initializer;
    private final Context context;

    public BackgroundInitTask(AdsInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.startInitialization(context);
    }
}
