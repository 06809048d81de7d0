/*
 * Handles a result returned to MainActivity. Only the RESULT_FIRST_USER code launches the
 * reset-selection coroutine on the main dispatcher; RESULT_OK, RESULT_CANCELED and every other
 * code do nothing.
 */
package app.minotix.ui;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import app.dralanor.minotix.MainActivity;

public final class MainResultCallback2 implements ActivityResultCallback<ActivityResult> {
    /**
     * Typed as Object but cast to MainActivity on each result, so any other value throws
     * ClassCastException.
     */
    public final Object target;

    public MainResultCallback2(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity mainActivity = (MainActivity) this.target;
        int i = MainActivity.DEFAULT_INDEX;
        if (result.getResultCode() == Activity.RESULT_FIRST_USER) {
            // launch returns at once, and the reset runs after this callback has returned.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ResetSelectionCoroutineKt.resetSelection(mainActivity, continuation));
        }
    }
}
