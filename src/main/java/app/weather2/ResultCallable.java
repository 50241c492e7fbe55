/*
 * Single-method contract that produces a value of type V without arguments.
 */
package app.weather2;

public interface ResultCallable<V> {
    V call();
}
