// Stand-in for the consent SDK's context provider (no consent service here).
package providers;

import android.content.Context;

import androidx.core.util.Supplier;

/** The context a consent form is built in: the one its component was made for. */
public final class ContextProvider implements Supplier<Context> {

    private final Supplier<Context> source;

    public ContextProvider(Supplier<Context> source) {
        this.source = source;
    }

    @Override
    public Context get() {
        return source.get();
    }
}
