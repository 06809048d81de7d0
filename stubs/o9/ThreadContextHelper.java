// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

import z8.Continuation;
import z8.CoroutineContext;

public final class ThreadContextHelper {
    public static UndispatchedCoroutine updateCompletion(Continuation continuation, CoroutineContext context, Object oldValue) {
        return null;
    }
}
