/*
 * Two-argument function contract returning R, implemented through invoke.
 */
package functions

interface BiFunction<P1, P2, R> {
    fun invoke(first: P1, second: P2): R
}
