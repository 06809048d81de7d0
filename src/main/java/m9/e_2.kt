/*
 * Declares an open subclass of a0.a_2 with no body.
 */
package m9

open class e_2 : a0.a_2()
