// Stand-in for the consent SDK's precondition helper (no consent service here).
package checks;

public final class Checks {

    private Checks() {
    }

    public static <T> T requireNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
