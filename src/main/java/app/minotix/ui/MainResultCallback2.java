package app.minotix.ui;

import app.dralanor.minotix.MainActivity;

/**
 * Handles an activity result for MainActivity.
 */
public final class MainResultCallback2 implements androidx.activity.result.b_2, n0.d_2 {
    public final Object target;

    public MainResultCallback2(Object obj) {
        this.target = obj;
    }

    @Override
    public final void a(Object p0) {
        MainActivity mainActivity = (MainActivity) this.target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) p0;
        int i = MainActivity.DEFAULT_INDEX;
        h9.g_2.e("this$0", mainActivity);
        h9.g_2.e("result", result);
        // Only result code 1 (Activity.RESULT_FIRST_USER) triggers a reset. Every other code is
        // ignored.
        if (result.h == 1) {
            s9.c_2 dispatcher = o9.f0_2.a;
            // The coroutine is launched without waiting, so the callback returns at once.
            a6.u_2.j(d.a_2.a(r9.k_2.a), null, new ResetSelectionCoroutine(mainActivity, null), 3);
        }
    }
}
