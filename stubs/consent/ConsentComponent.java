// Stand-in for the consent SDK's parts of a form (no consent service here).
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.core.util.Supplier;

import java.util.HashMap;
import java.util.Map;

/** What a consent form is built from, for one context. */
public final class ConsentComponent {

    /** The context the SDK was asked for; the form's dialog is shown in it (an activity here). */
    public final Supplier<Context> applicationProvider;
    public final Supplier<SharedPreferences> storeProvider;
    public final Supplier<ConsentInfo> infoProvider;
    public final Supplier<Handler> threadProvider = () -> MainThread.handler;
    /** The page's answers and the choice each stores: 1 personalised ads, 0 not. */
    public final Map<String, Integer> formSettings = new HashMap<>();

    ConsentComponent(Context context) {
        applicationProvider = () -> context;
        storeProvider = CachedProvider.of(
                () -> context.getSharedPreferences(ConsentInfo.STORE, Context.MODE_PRIVATE));
        infoProvider = CachedProvider.of(() -> new ConsentInfo(storeProvider.get()));
        formSettings.put("accept", 1);
        formSettings.put("decline", 0);
    }
}
