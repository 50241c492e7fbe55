/*
 * Single-method callback that takes a value and returns nothing.
 */
package app.function;

public interface Consumer<T> {
    void accept(T object);
}
