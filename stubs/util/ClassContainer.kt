/*
 * Stand-in for the Kotlin runtime's class-based declaration container, the supertype of the
 * leftover copy util/ClassReference.kt.
 */
package util

interface ClassContainer {
    fun getJClass(): Class<*>
}
