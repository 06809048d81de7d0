/*
 * Adapts a Kotlin one-argument function to a LiveData Observer and passes each changed value to it
 * unchanged; the function's result is ignored.
 */
package app.minotix.ui;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;

public final class OnChangedAdapter implements Observer {
    public final Function1 function;

    public OnChangedAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        Function1 callback = this.function;
        int defaultIndex = IngredientFragment.DEFAULT_INDEX;
        callback.invoke(obj);
    }
}
