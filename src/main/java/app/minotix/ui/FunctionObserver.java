package app.minotix.ui;

import app.dralanor.minotix.RecipeFragment;

/**
 * Passes each observed value unchanged to the wrapped function.
 */
public final class FunctionObserver implements androidx.lifecycle.u_2 {

    public final g9.l_2 function;

    public FunctionObserver(ObserverCallback callback) {
        this.function = callback;
    }

    @Override
    public final void a(Object p0) {
        g9.l_2 function = this.function;
        int i = RecipeFragment.DEFAULT_CODE;
        h9.g_2.e("$tmp0", function);
        function.invoke(p0);
    }
}
