// Stand-in for the mobile ads SDK's start-up state (no ad service here): starting only marks the
// SDK as initialized.
package adsclient;

import android.content.Context;

import adsinternal.AdapterCreator;

/** The one initializer; BannerAdLoader guards its flags with the two locks. */
public final class AdsInitializer {

    private static final AdsInitializer INSTANCE = new AdsInitializer();

    public final Object stateLock = new Object();
    public final Object settingsLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public SettingManager settingManager;

    public static AdsInitializer getInstance() {
        return INSTANCE;
    }

    public void connectSettingManager(Context context) {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    /** Runs start-up; with no ad service it completes at once, on the calling thread. */
    public void startInitialization(Context context) {
        InitializationListener listener = settingManager.listener;
        if (listener != null) {
            listener.onInitializationComplete();
        }
    }

    /** Holds what the app registers before start-up. */
    public static final class SettingManager {
        private InitializationListener listener;
        private AdapterCreator adapterCreator;

        public void registerInitializationListener(InitializationListener listener) {
            this.listener = listener;
        }

        public void registerAdapterCreator(AdapterCreator adapterCreator) {
            this.adapterCreator = adapterCreator;
        }
    }
}
