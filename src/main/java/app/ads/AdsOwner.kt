package app.ads

import androidx.lifecycle.LifecycleOwner as n

/**
 * Implementers expose adsState alongside whatever the n interface requires.
 */
interface AdsOwner : n {
    val adsState: AdsState
}
