/*
 * Sampler is an abstract source of ints, and DefaultSampler forwards every nextInt call to the
 * shared DEFAULT sampler from SamplerFactory.
 */
package app.sampling

import platform.SamplerFactory
import java.io.Serializable

abstract class Sampler {

    abstract fun nextInt(): Int

    class DefaultSampler(unused: Int) : Sampler(), Serializable {
        override fun nextInt(): Int = DEFAULT.nextInt()
    }

    companion object {
        val ZERO = DefaultSampler(0)
        val DEFAULT = SamplerFactory.implementations.defaultSampler()
    }
}
