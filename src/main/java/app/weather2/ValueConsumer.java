/*
 * Single-method contract that takes a value of type T and returns nothing.
 */
package app.weather2;

public interface ValueConsumer<T> {
    void accept(T value);
}
