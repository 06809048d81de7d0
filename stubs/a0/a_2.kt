/*
 * Stand-in for the superclass of m9/e_2.kt, a library copy that nothing uses.
 */
package a0

open class a_2
