// Stand-in for the consent SDK's consent form (no consent service here): a dialog holding a web
// view with a small built-in page.
package consent;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Shown in a dialog once its page has loaded; an answer is stored and reported as a dismissal.
 * A page that has not loaded by the deadline is given up and reported as a failure.
 */
public final class ConsentFormImpl {

    public interface DismissListener {
        void onConsentFormDismissed(@Nullable ConsentError error);
    }

    /** A form page: the base URL it is loaded under and its HTML. */
    public static final class Spec {
        static final Spec BUILT_IN = new Spec("https://consent.invalid/",
                "<html><body style=\"font-family:sans-serif;padding:16px;background:#FFFFFF;"
                        + "color:#212121\"><h3>Your privacy</h3><p>This app is free and shows ads."
                        + " May they be personalised with data about how you use the app?</p>"
                        + "<p><a href=\"consent:accept\">Consent</a></p>"
                        + "<p><a href=\"consent:decline\">Do not consent</a></p></body></html>");

        public final String baseUrl;
        public final String html;

        Spec(String baseUrl, String html) {
            this.baseUrl = baseUrl;
            this.html = html;
        }
    }

    /** Test hook: the form built last, so that a test can play its page's load and answers. */
    public static ConsentFormImpl latest;

    public final Spec formSpec;
    public final WebViewFactory webViewFactory;
    public final AtomicReference<FormCallbacks> callbacks = new AtomicReference<>();
    public ConsentWebView webView;

    private final Context context;
    private final ConsentInfo info;
    private Dialog dialog;
    private boolean loaded;
    private boolean closed;

    ConsentFormImpl(Context context, ConsentInfo info, Spec formSpec, WebViewFactory webViewFactory) {
        this.context = context;
        this.info = info;
        this.formSpec = formSpec;
        this.webViewFactory = webViewFactory;
        latest = this;
    }

    void onLoaded() {
        if (loaded || closed) {
            return;
        }
        loaded = true;
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(webView);
        dialog.show();
    }

    void answer(int choice) {
        if (closed) {
            return;
        }
        info.record(choice);
        close();
        callbacks.get().dismissed.onConsentFormDismissed(null);
    }

    /** The load deadline: a page still not loaded is given up. */
    public void onLoadTimeout() {
        if (loaded || closed) {
            return;
        }
        close();
        callbacks.get().failure.onConsentFormLoadFailure(
                new ConsentError(4, "The consent form did not load in time."));
    }

    private void close() {
        closed = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        webView.destroy();
    }
}
