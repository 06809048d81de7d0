/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, passing each changed value
 * straight to the function and ignoring its return value.
 */
package app.minotix.ui;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;

public final class FunctionObserver implements Observer {

    public final Function1 function;

    public FunctionObserver(Function1 callback) {
        this.function = callback;
    }

    @Override
    public final void onChanged(Object p0) {
        Function1 function = this.function;
        int i = RecipeFragment.DEFAULT_CODE;
        function.invoke(p0);
    }
}
