/*
 * Marker interface with two type parameters and no methods.
 */
package app.function;

public interface TypePair<T1,T2> {
}
