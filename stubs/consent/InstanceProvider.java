// Stand-in for the consent SDK's fixed-value provider (no consent service here).
package consent;

import androidx.core.util.Supplier;

public final class InstanceProvider<T> implements Supplier<T> {

    private final T value;

    public InstanceProvider(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
