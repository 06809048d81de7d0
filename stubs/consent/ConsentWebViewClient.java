// Stand-in for the consent SDK's form web view client (no consent service here).
package consent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the bridge when the page has loaded, and turns the page's "consent:ANSWER" links into
 * messages; the form never leaves its page.
 */
public final class ConsentWebViewClient extends WebViewClient {

    private static final String SCHEME = "consent:";

    private final ConsentWebView webView;

    public ConsentWebViewClient(ConsentWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.send("ready");
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(SCHEME)) {
            webView.send(url.substring(SCHEME.length()));
        }
        return true;
    }
}
