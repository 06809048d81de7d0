// Stand-in for the consent SDK's do-nothing failure listener (no consent service here).
package adsinternal;

import consent.ConsentError;
import consent.ConsentInfo;

/** Takes a failed consent update and shows nothing. */
public final class EmptyListener implements ConsentInfo.FailureListener {

    @Override
    public void onConsentInfoUpdateFailure(ConsentError error) {
    }
}
