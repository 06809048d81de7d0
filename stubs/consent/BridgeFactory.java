// Stand-in for the consent SDK's page bridge (no consent service here).
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.core.util.Supplier;

import java.util.Map;

/** Makes the bridge that turns the form page's messages into form actions. */
public final class BridgeFactory implements Supplier<BridgeFactory.Bridge> {

    private final Map<String, Integer> formSettings;
    private final Supplier<ConsentFormImpl> formProvider;

    public BridgeFactory(Supplier<Context> applicationProvider, Supplier<Context> contextProvider,
                         Supplier<Handler> threadProvider, Map<String, Integer> formSettings,
                         Supplier<ConsentFormImpl> formProvider,
                         Supplier<SharedPreferences> storeProvider) {
        this.formSettings = formSettings;
        this.formProvider = formProvider;
    }

    @Override
    public Bridge get() {
        return new Bridge();
    }

    public final class Bridge {
        /** "ready" once the page has loaded, then one of formSettings' answers. */
        public void receive(String message) {
            Integer choice = formSettings.get(message);
            if ("ready".equals(message)) {
                formProvider.get().onLoaded();
            } else if (choice != null) {
                formProvider.get().answer(choice);
            }
        }
    }
}
