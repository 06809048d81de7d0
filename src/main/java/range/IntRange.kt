/*
 * Closed integer range with step 1; every empty range (first above last) compares equal to every
 * other and hashes to -1, and EMPTY is 1..0.
 */
package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return if (this.isEmpty() && other.isEmpty()) true else first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int {
        // For example, 2..5 hashes to 31*2+5 = 67.
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
