/*
 * Drives the consent flow in two steps: requestConsent refreshes the consent information through
 * an executor, and showConsentForm builds and shows the consent form by hand. Building the form
 * wires providers into a bridge factory and a form factory, attaches a JavaScript-enabled web view
 * and loads the form HTML into it. showConsentForm must run on the main thread, and when no form
 * is available it reports an error instead of showing anything.
 */
package app.ui

import adsinternal.EmptyListener
import android.app.Activity
import android.content.Context
import android.os.Looper
import checks.Checks
import consent.BridgeFactory
import consent.CachedProvider
import consent.ConsentComponent
import consent.ConsentError
import consent.ConsentFormFactory
import consent.ConsentFormImpl
import consent.ConsentInfo
import consent.ConsentSdk
import consent.ConsentUpdateTask
import consent.ConsentWebView
import consent.ConsentWebViewClient
import consent.DelegateProvider
import consent.FormCallbacks
import consent.InstanceProvider
import consent.MainThread
import consent.WebViewFactory
import consentapi.ConsentRequest
import listeners.FormFailureListener
import providers.ContextProvider
import tasks.DispatchRunnable

class ConsentManager(private val context: Context, private val activity: Activity) {

    /**
     * Set only by requestConsent; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consentInfo: ConsentInfo

    fun requestConsent(debug: Boolean) {
        val consentRequestParameters = ConsentRequest.Builder()
        consentRequestParameters.tagForUnderAge = false
        val request = ConsentRequest(consentRequestParameters)
        consentInfo = ConsentSdk.forContext(context).consentInformation()
        val updater = consentInfo.updater
        // The update is handed to the updater's executor together with a ConsentCallback that
        // receives this manager and the debug flag.
        updater.executor.execute(
            ConsentUpdateTask(updater, activity, request, ConsentCallback(this, debug), EmptyListener())
        )
    }

    fun showConsentForm(debug: Boolean) {
        val formCallback = FormCallback(this, debug)
        val failureListener = FormFailureListener()
        val formLoader = ConsentSdk.forContext(context).formLoader()
        // The thread check comes after formLoader is fetched, so off the main thread the method
        // throws before any form is built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be call on main thread.")
        }
        val formSpec = formLoader.availableForm.get()
        if (formSpec == null) {
            // With no form spec available, an error is reported and nothing is shown.
            ConsentError(3, "No available form can be built.").report()
        } else {
            val builder = formLoader.builderProvider.get()
            builder.formSpec = formSpec
            val component = builder.component as ConsentComponent
            val contextProvider = CachedProvider.of(ContextProvider(component.applicationProvider))
            val specProvider = InstanceProvider(formSpec)
            // The delegate is handed empty to BridgeFactory and filled with the form provider a
            // few steps later, so the bridge can reach a form that is created after it.
            val formDelegate = DelegateProvider<ConsentFormImpl>()
            val applicationProvider = component.applicationProvider
            val bridgeFactory = BridgeFactory(
                applicationProvider,
                contextProvider,
                component.threadProvider,
                component.formSettings,
                formDelegate,
                component.storeProvider,
            )
            val webViewFactory = WebViewFactory(contextProvider, bridgeFactory)
            val formProvider = CachedProvider.of(
                ConsentFormFactory(
                    applicationProvider,
                    component.infoProvider,
                    contextProvider,
                    component.storeProvider,
                    specProvider,
                    webViewFactory,
                )
            )
            if (formDelegate.delegate != null) {
                throw IllegalStateException()
            }
            formDelegate.delegate = formProvider
            val form = formDelegate.get()
            val factory = form.webViewFactory as WebViewFactory
            val webContext = factory.contextProvider.get()
            val handler = MainThread.handler
            Checks.requireNotNull(handler)
            val bridge = (factory.bridgeFactory as BridgeFactory).get()
            val webView = ConsentWebView(webContext, handler, bridge)
            form.webView = webView
            // Color 0 is fully transparent, so only the loaded HTML is visible.
            webView.setBackgroundColor(0)
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = ConsentWebViewClient(webView)
            form.callbacks.set(FormCallbacks(formCallback, failureListener))
            val formWebView = form.webView
            val spec = form.formSpec
            formWebView.loadDataWithBaseURL(spec.baseUrl, spec.html, "text/html", "UTF-8", null)
            // After 10 000 ms the form is dispatched with code 2 through the main-thread handler.
            handler.postDelayed(DispatchRunnable(2, form), 10000L)
        }
    }
}
