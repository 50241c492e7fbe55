package app.util;

import app.provider.ValueProvider;

/**
 * Joins the ValueHolder and ValueProvider contracts in one type, with get.
 */
public interface ValueSupplier<V> extends ValueHolder<V>, ValueProvider<V> {

    V get();
}
