/*
 * Builds a value from a ServiceLocator on the first get and caches it for later calls; get is
 * synchronized per Lazy instance.
 */
package app.weather.di;

import at.solvonex.mobile.csslib.log.Log;

import app.function.Function;

/**
 * Value created on first access by the given function and cached afterwards.
 */
public class Lazy<T> {
    private Function<ServiceLocator, T> supplier;
    private T value;

    public Lazy(Function<ServiceLocator, T> supplier) {
        this.supplier = supplier;
    }

    public synchronized T get(ServiceLocator locator) {
        // A supplier that returns null is run again on every get.
        if (value == null) {
            try {
                value = supplier.apply(locator);
            }
            catch (Exception e) {
                // After a failure value stays null, so this get returns null and the next one runs
                // the supplier again.
                Log.e(this, "Could not get lazy value!", e);
            }
        }
        return value;
    }

    public static <T> Lazy<T> of(Function<ServiceLocator, T> function) {
        return new Lazy<>(function);
    }
}
