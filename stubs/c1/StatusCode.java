// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package c1;

public class StatusCode {
    public final int code;
    public final String name;

    public StatusCode(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
