// Stand-in for the consent SDK's main-thread handler (no consent service here).
package consent;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
