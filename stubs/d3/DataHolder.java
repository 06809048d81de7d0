// Tiny stand-in type, so that the unused library copies in dropbox/DropboxAuthHelper.java compile; nothing runs it.
package d3;

import java.nio.ByteBuffer;

public class DataHolder {
    public State state;

    public static class State {
        public Loader loader;
    }

    public static class Loader {
        public Decoder decoder;
    }

    public interface Decoder {
        ByteBuffer getData();
    }
}
