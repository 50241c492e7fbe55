/*
 * Single-method mapping from an input value to an output value.
 */
package app.function;

public interface Function<In,Out>{
    Out apply(In value);
}
