/*
 * Dismiss listener for the consent form whose only effect is a warning in the log.
 */
package app.ui

import android.util.Log
import consent.ConsentError
import consent.ConsentFormImpl

/**
 * Receives the consent form's dismissal. The form has stored the user's answer itself, so
 * nothing else is to be done; a dismissal with an error is logged.
 */
class FormCallback(manager: ConsentManager, debug: Boolean) : ConsentFormImpl.DismissListener {

    override fun onConsentFormDismissed(error: ConsentError?) {
        // A null error means the form closed normally and produces no log output.
        if (error != null) {
            Log.w("FormCallback", "Consent form closed: ${error.message}")
        }
    }
}
