// Stand-in for the mobile ads SDK's start-up listener (no ad service here).
package adsclient;

/** Marks the initializer done when start-up completes. */
public final class InitializationListener {

    private final AdsInitializer initializer;

    public InitializationListener(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitializationComplete() {
        synchronized (initializer.stateLock) {
            initializer.initializing = false;
            initializer.initialized = true;
        }
    }
}
