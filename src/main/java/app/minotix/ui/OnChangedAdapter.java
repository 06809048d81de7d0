package app.minotix.ui;

import androidx.lifecycle.Observer;

/**
 * Passes every observed value, including null, to the wrapped function.
 */
public final class OnChangedAdapter implements Observer {
    public final g9.l_2 function;

    public OnChangedAdapter(g9.l_2 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        g9.l_2 callback = this.function;
        int defaultIndex = IngredientFragment.DEFAULT_INDEX;
        h9.g_2.e("$tmp0", callback);
        callback.invoke(obj);
    }
}
