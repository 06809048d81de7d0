// Stand-in for the consent SDK's form web view (no consent service here).
package consent;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

public final class ConsentWebView extends WebView {

    private final Handler handler;
    private final BridgeFactory.Bridge bridge;

    public ConsentWebView(Context context, Handler handler, BridgeFactory.Bridge bridge) {
        super(context);
        this.handler = handler;
        this.bridge = bridge;
    }

    /** Hands a page message to the bridge once the web view callback that carried it returns. */
    void send(String message) {
        handler.post(() -> bridge.receive(message));
    }
}
