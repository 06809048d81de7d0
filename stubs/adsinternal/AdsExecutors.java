// Stand-in for the mobile ads SDK's executors (no ad service here).
package adsinternal;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdsExecutors {

    public static final Executor background = Executors.newCachedThreadPool();
    public static final Executor shared = Executors.newSingleThreadExecutor();

    private AdsExecutors() {
    }
}
