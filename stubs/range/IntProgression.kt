/*
 * Stand-in for kotlin.ranges.IntProgression, whose constructor is internal to the Kotlin runtime,
 * as the superclass of the leftover copy range/IntRange.kt.
 */
package range

/**
 * Unlike Kotlin's IntProgression, which rejects step 0 and aligns last to the step (1, 10, step 4
 * gives last 9), this stub keeps endInclusive (10) and checks nothing.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) {
    val first: Int = start
    val last: Int = endInclusive

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}
