/*
 * Read-only iterator over an array, where index is the next position to return and remove is
 * unsupported.
 */
package util

import java.util.NoSuchElementException

class ArrayIterator<T>(val elements: Array<T>) : MutableIterator<T> {
    var index = 0

    override fun hasNext(): Boolean = index < elements.size

    override fun next(): T {
        try {
            return elements[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so index stays at size after an overrun.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove() = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
