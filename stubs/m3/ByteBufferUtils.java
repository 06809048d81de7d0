// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package m3;

import java.util.concurrent.atomic.AtomicReference;

public final class ByteBufferUtils {
    public static final AtomicReference<byte[]> bufferRef = new AtomicReference<>();

    public static final class SafeArray {
        public final byte[] data;
        public final int offset;
        public final int limit;

        public SafeArray(byte[] data, int offset, int limit) {
            this.data = data;
            this.offset = offset;
            this.limit = limit;
        }
    }
}
