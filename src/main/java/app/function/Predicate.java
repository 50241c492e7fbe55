/*
 * Single-method test that answers true or false for a value.
 */
package app.function;

public interface Predicate<T> {
    boolean test(T what);
}
