// Stand-in for the in-app review library's logger (no store app here).
package service;

import android.util.Log;

import java.util.Locale;

/** Logs under the "PlayCore" tag, each message prefixed with this logger's own tag. */
public final class PlayLogger {

    public final String tag;

    public PlayLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(tag, message, args));
        }
    }

    public static String format(String tag, String message, Object[] args) {
        return tag + " : " + (args.length == 0 ? message : String.format(Locale.US, message, args));
    }
}
