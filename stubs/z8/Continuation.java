// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package z8;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
