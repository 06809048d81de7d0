/*
 * Stand-ins for the Kotlin runtime's platform random base and its thread-local storage, as used by
 * the leftover copy app/sampling/ThreadRandomSource.kt.
 */
package app.sampling

import java.util.Random

abstract class RandomSource {
    abstract val currentRandom: Random
}

class RandomStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
