package app.util;

/**
 * Joins the jakarta.inject and javax.inject Provider contracts in one type, with get.
 */
public interface ValueSupplier<V> extends jakarta.inject.Provider<V>, javax.inject.Provider<V> {

    V get();
}
