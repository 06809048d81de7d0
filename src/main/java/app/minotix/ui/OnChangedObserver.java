package app.minotix.ui;

import androidx.lifecycle.Observer;

/**
 * Passes every observed value, including null, to the wrapped function.
 */
public final class OnChangedObserver implements Observer {
    public final g9.l_2 function;

    public OnChangedObserver(g9.l_2 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        g9.l_2 callback = this.function;
        int noOffset = RecipeFragment.NO_OFFSET;
        h9.g_2.e("$tmp0", callback);
        callback.invoke(obj);
    }
}
