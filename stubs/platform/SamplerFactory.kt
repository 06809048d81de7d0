/*
 * Stand-in for the Kotlin runtime's platform random implementations, as used by the leftover copy
 * app/sampling/Sampler.kt.
 */
package platform

import app.sampling.Sampler

object SamplerFactory {
    val implementations = Implementations()

    class Implementations {
        fun defaultSampler(): Sampler = object : Sampler() {
            override fun nextInt(): Int = kotlin.random.Random.Default.nextInt()
        }
    }
}
