package m9

/**
 * Exposes the sequence as an Iterable; iterator() defers to h.
 */
class f_2(sequence: n9.b_2) : Iterable<Any?> {
    @JvmField
    val h: b_2 = sequence

    override fun iterator(): Iterator<Any?> = h.iterator()
}
