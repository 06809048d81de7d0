package app.ads

import androidx.lifecycle.LifecycleOwner

/**
 * Implementers expose adsState alongside whatever LifecycleOwner requires.
 */
interface AdsOwner : LifecycleOwner {
    val adsState: AdsState
}
