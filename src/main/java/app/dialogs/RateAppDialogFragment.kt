package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import z6.b_2

/**
 * Rating prompt with three answers: rate, do not rate, or later.
 */
class RateAppDialogFragment : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = activity?.let { activity ->
            b_2(activity).apply {
                k(R.string.rate_app)
                e(R.string.rate_app_text)
                j(getString(R.string.rate), RateAppListener(activity))
                h(getString(R.string.dont_rate), DisableRatePromptListener(activity))
                val neutralText = getString(R.string.rate_later)
                val neutralListener = ResetRateCountListener(activity)
                // The later answer goes to ResetRateCountListener, set through fields rather than
                // a builder call.
                a.k = neutralText
                a.l = neutralListener
            }
        }
        return builder?.a() ?: throw IllegalStateException("Activity cannot be null")
    }
}
