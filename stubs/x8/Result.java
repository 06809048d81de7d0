// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package x8;

public final class Result {
    public static Throwable a(Object result) {
        return result instanceof Failure ? ((Failure) result).h : null;
    }

    public static final class Failure {
        public final Throwable h;

        public Failure(Throwable h) {
            this.h = h;
        }
    }
}
