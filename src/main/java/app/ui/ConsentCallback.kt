/*
 * Success half of the consent-info update listeners; it decides whether ConsentManager opens the
 * form.
 */
package app.ui

import consent.ConsentInfo

/**
 * Receives a successful consent update on the main thread and shows the consent form when the
 * consent information requires one, or always when [debug] is set. A failed update goes to the
 * failure listener ConsentManager passes beside this one, which shows nothing.
 */
class ConsentCallback(private val manager: ConsentManager, private val debug: Boolean) :
    ConsentInfo.SuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        // consentStatus is read from the manager when this callback runs, not when the callback is
        // built.
        if (debug || manager.consentInfo.consentStatus == ConsentInfo.REQUIRED) {
            manager.showConsentForm(debug)
        }
    }
}
