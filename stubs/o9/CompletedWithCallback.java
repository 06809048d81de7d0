// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package o9;

import kotlin.jvm.internal.Lambda;

public class CompletedWithCallback {
    public final Object result;
    public final Lambda onCancellation;

    public CompletedWithCallback(Object result, Lambda onCancellation) {
        this.result = result;
        this.onCancellation = onCancellation;
    }
}
