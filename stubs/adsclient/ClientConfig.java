// Stand-in for the mobile ads SDK's client configuration (no ad service here).
package adsclient;

import adsinternal.AdsFlags;

/** Flag values: with no remote configuration, each flag reads as its default. */
public final class ClientConfig {

    public static final ClientConfig instance = new ClientConfig();

    public final FlagValues flagValues = new FlagValues();

    public static final class FlagValues {
        public Object read(AdsFlags.Flag flag) {
            return flag.value();
        }
    }
}
