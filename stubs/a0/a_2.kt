/*
 * Stand-in for the mangled superclass of the leftover m9/e_2.kt (nothing else uses it).
 */
package a0

open class a_2
