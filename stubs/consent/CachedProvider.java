// Stand-in for the consent SDK's caching provider (no consent service here).
package consent;

import androidx.core.util.Supplier;

/** Asks its source once and then gives the same value. */
public final class CachedProvider<T> implements Supplier<T> {

    private final Supplier<T> source;
    private T value;
    private boolean done;

    private CachedProvider(Supplier<T> source) {
        this.source = source;
    }

    public static <T> CachedProvider<T> of(Supplier<T> source) {
        return new CachedProvider<>(source);
    }

    @Override
    public synchronized T get() {
        if (!done) {
            value = source.get();
            done = true;
        }
        return value;
    }
}
