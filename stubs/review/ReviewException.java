// Stand-in for the in-app review library's ReviewException (no store app here).
package review;

/** The review service cannot be reached: no store app is installed. */
public final class ReviewException extends Exception {
    /**
     * Takes no error code, unlike Play's ReviewException, whose getErrorCode tells why the review
     * request failed.
     */
    public ReviewException() {
        super("Review service unavailable: no store app installed");
    }
}
