// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package x8;

public final class Unit {
    public static final Unit a = new Unit();
}
