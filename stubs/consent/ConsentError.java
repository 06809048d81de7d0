// Stand-in for the consent SDK's error (no consent service here).
package consent;

import android.util.Log;

/** A consent error: 1 internal, 3 invalid operation, 4 time-out. */
public final class ConsentError {

    private final int code;
    private final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** Logs the error where no listener takes it. */
    public void report() {
        Log.w("Consent", code + ": " + message);
    }
}
