// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package r9;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.Continuation;

public abstract class ScheduledContinuation implements Continuation, Runnable {
    public Continuation continuation;
    public Object threadState;
    public CoroutineDispatcher dispatcher;
    public Object pendingState;
    public int mode;

    public abstract void cancelResult(Object state, Throwable cause);

    public abstract void handleFailure(Throwable exception, Throwable finallyException);
}
