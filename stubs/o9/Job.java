// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

import java.util.concurrent.CancellationException;

public interface Job {
    boolean a();

    CancellationException i();

    final class b_2 {
        public static final Object h = new Object();
    }
}
