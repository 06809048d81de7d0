// Stand-in for the mobile ads SDK's start-up switches (no ad service here): both off.
package adsinternal;

public final class InitSwitches {

    public static final AdsFlags.Flag backgroundInit = new AdsFlags.Flag(false);
    public static final AdsFlags.Flag executorInit = new AdsFlags.Flag(false);

    private InitSwitches() {
    }
}
