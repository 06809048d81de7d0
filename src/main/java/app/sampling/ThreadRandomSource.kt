/*
 * Serves currentRandom by reading the Random held in its own RandomStorage on each access.
 */
package app.sampling

import java.util.Random

class ThreadRandomSource : RandomSource() {

    private val implStorage = RandomStorage()

    override val currentRandom: Random
        get() = implStorage.get()

}
