// Stand-in for the consent SDK's form factory (no consent service here).
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Supplier;

public final class ConsentFormFactory implements Supplier<ConsentFormImpl> {

    private final Supplier<ConsentInfo> infoProvider;
    private final Supplier<Context> contextProvider;
    private final Supplier<ConsentFormImpl.Spec> specProvider;
    private final WebViewFactory webViewFactory;

    public ConsentFormFactory(Supplier<Context> applicationProvider,
                              Supplier<ConsentInfo> infoProvider, Supplier<Context> contextProvider,
                              Supplier<SharedPreferences> storeProvider,
                              Supplier<ConsentFormImpl.Spec> specProvider,
                              WebViewFactory webViewFactory) {
        this.infoProvider = infoProvider;
        this.contextProvider = contextProvider;
        this.specProvider = specProvider;
        this.webViewFactory = webViewFactory;
    }

    @Override
    public ConsentFormImpl get() {
        return new ConsentFormImpl(contextProvider.get(), infoProvider.get(), specProvider.get(),
                webViewFactory);
    }
}
