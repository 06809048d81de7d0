/*
 * Wraps a Java Class, so two references are equal when their classes are equal, with the hash code
 * taken from that class and toString adding a note.
 */
package util

class ClassReference(private val jClass: Class<*>) : ClassContainer {
    override fun getJClass(): Class<*> {
        return jClass
    }

    override fun equals(other: Any?): Boolean {
        return other is ClassReference && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String {
        return jClass.toString() + " (Kotlin reflection is not available)"
    }
}
