// Stand-in for the consent SDK's form listeners pair (no consent service here).
package consent;

import listeners.FormFailureListener;

public final class FormCallbacks {

    final ConsentFormImpl.DismissListener dismissed;
    final FormFailureListener failure;

    public FormCallbacks(ConsentFormImpl.DismissListener dismissed, FormFailureListener failure) {
        this.dismissed = dismissed;
        this.failure = failure;
    }
}
