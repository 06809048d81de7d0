// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package e3;

public interface ServiceConnectionHandler {
    long passThroughLong(long n);

    void destroy2(Object o);
}
