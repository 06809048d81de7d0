// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

public final class ThreadLocalEventLoop {
    /**
     * Always throws here, while kotlinx.coroutines' ThreadLocalEventLoop hands out an event loop
     * for the calling thread.
     */
    public static EventLoop a() {
        throw new UnsupportedOperationException();
    }
}
