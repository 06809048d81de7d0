// Stand-in for the consent SDK's web view factory (no consent service here).
package consent;

import android.content.Context;

import androidx.core.util.Supplier;

/** The parts a form's web view is made of: its context and its bridge. */
public final class WebViewFactory {

    public final Supplier<Context> contextProvider;
    public final Supplier<BridgeFactory.Bridge> bridgeFactory;

    public WebViewFactory(Supplier<Context> contextProvider,
                          Supplier<BridgeFactory.Bridge> bridgeFactory) {
        this.contextProvider = contextProvider;
        this.bridgeFactory = bridgeFactory;
    }
}
