// Stand-in for the mobile ads SDK's start-up task for its shared executor (no ad service here).
package adsclient;

import android.content.Context;

/** The same start-up as BackgroundInitTask, queued on the shared executor. */
public final class ExecutorInitTask extends BackgroundInitTask {

    public ExecutorInitTask(AdsInitializer initializer, Context context) {
        super(initializer, context);
    }
}
