// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package r9;

import kotlin.coroutines.CoroutineContext;

public final class ThreadContextKt {
    public static final Object a_4 = new Object();

    public static Object b(CoroutineContext context, Object countOrElement) {
        return a_4;
    }

    public static void a(CoroutineContext context, Object oldState) {
    }
}
