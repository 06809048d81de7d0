// Stand-in for the consent SDK's form failure listener (no consent service here).
package listeners;

import consent.ConsentError;

/** Takes a form that could not be shown, and only logs why. */
public class FormFailureListener {

    public void onConsentFormLoadFailure(ConsentError error) {
        error.report();
    }
}
