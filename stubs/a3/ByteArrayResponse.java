// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package a3;

import s2.Resource;

public class ByteArrayResponse implements Resource {
    private final byte[] bytes;

    public ByteArrayResponse(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public Object get() {
        return bytes;
    }
}
