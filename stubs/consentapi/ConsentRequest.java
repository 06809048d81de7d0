// Stand-in for the consent SDK's request parameters (no consent service here).
package consentapi;

public final class ConsentRequest {

    /** A request tagged under age of consent needs no consent form. */
    public final boolean tagForUnderAge;

    public ConsentRequest(Builder builder) {
        tagForUnderAge = builder.tagForUnderAge;
    }

    public static final class Builder {
        public boolean tagForUnderAge;
    }
}
