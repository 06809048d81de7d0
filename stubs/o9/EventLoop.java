// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

public abstract class EventLoop {
    public long i;

    public abstract void v(Runnable task);

    public abstract void w(boolean unconfined);

    public abstract boolean x();

    public abstract void u();
}
