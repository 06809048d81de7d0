/*
 * Wraps a Sequence so Java for-each loops and Iterable APIs can walk it.
 */
package m9

/**
 * Exposes the sequence as an Iterable; iterator() defers to h.
 */
class SequenceIterable(sequence: Sequence<Any?>) : Iterable<Any?> {
    @JvmField
    val h: Sequence<Any?> = sequence

    override fun iterator(): Iterator<Any?> = h.iterator()
}
