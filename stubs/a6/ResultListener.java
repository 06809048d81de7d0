// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package a6;

public interface ResultListener {
    void onFailure(Throwable t);
}
