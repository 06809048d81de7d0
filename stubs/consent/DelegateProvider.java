// Stand-in for the consent SDK's late-bound provider (no consent service here).
package consent;

import androidx.core.util.Supplier;

import checks.Checks;

/** A provider handed out before its source exists; the source is set once, later. */
public final class DelegateProvider<T> implements Supplier<T> {

    public Supplier<T> delegate;

    @Override
    public T get() {
        return Checks.requireNotNull(delegate).get();
    }
}
