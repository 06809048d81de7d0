/*
 * Steps from start toward end by step and yields end last, clearing hasNextValue when end is
 * reached; start 1, end 5 and step 2 give 1, 3, 5.
 */
package range

class IntRangeIterator(start: Int, val end: Int, val step: Int) : IntIterator() {
    var hasNextValue: Boolean = if (step > 0) start <= end else start >= end
    var next: Int = if (hasNextValue) start else end

    override fun hasNext(): Boolean = hasNextValue

    override fun nextInt(): Int {
        val value = next
        if (value == end) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next = value + step
        }
        return value
    }
}
