/*
 * Back-press handler for MainActivity that keeps the last press time on the activity and uses it
 * to choose between showing the exit toast and finishing.
 */
package app.minotix.ui

import androidx.activity.OnBackPressedCallback
import app.dralanor.minotix.MainActivity

class ExitBackCallback(private val activity: MainActivity) : (OnBackPressedCallback) -> Unit {

    // a second back press within two seconds closes the activity
    override fun invoke(p1: OnBackPressedCallback) {
        if (activity.lastBackPressTime + 2000 > System.currentTimeMillis()) {
            activity.exitToast.cancel()
            activity.finish()
        } else {
            activity.exitToast.show()
        }
        // This is set on both branches, so every press starts a new two-second window.
        activity.lastBackPressTime = System.currentTimeMillis()
    }
}
