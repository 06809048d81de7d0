/*
 * Builds the rating prompt as a Material alert dialog whose three buttons each hand the host
 * activity to their own listener: RateAppListener for rate, DisableRatePromptListener for don't
 * rate and ResetRateCountListener for later.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.dralanor.minotix.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RateAppDialogFragment : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = activity?.let { activity ->
            MaterialAlertDialogBuilder(activity).apply {
                setTitle(R.string.rate_app)
                setMessage(R.string.rate_app_text)
                setPositiveButton(getString(R.string.rate), RateAppListener(activity))
                setNegativeButton(getString(R.string.dont_rate), DisableRatePromptListener(activity))
                val neutralText = getString(R.string.rate_later)
                val neutralListener = ResetRateCountListener(activity)
                // The later answer goes to ResetRateCountListener.
                setNeutralButton(neutralText, neutralListener)
            }
        }
        // Without an attached activity the builder is null, so creating the dialog throws
        // IllegalStateException instead of returning a dialog.
        return builder?.create() ?: throw IllegalStateException("Activity cannot be null")
    }
}
