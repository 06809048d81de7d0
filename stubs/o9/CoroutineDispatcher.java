// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

import z8.CoroutineContext;

public interface CoroutineDispatcher {
    boolean t();

    void s(CoroutineContext context, Runnable block);
}
