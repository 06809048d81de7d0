package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    /**
     * Fetched on every access so each calling thread gets its own generator.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
