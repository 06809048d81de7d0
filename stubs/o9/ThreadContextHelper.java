// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ThreadContextHelper {
    public static UndispatchedCoroutine updateCompletion(Continuation continuation, CoroutineContext context, Object oldValue) {
        return null;
    }
}
