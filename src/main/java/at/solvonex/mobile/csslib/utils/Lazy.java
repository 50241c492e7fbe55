/*
 * Computes the provider's value on the first get and reuses it afterwards. Because get is
 * synchronized, concurrent first callers wait for one computation instead of running the provider
 * in parallel.
 */
package at.solvonex.mobile.csslib.utils;

import app.weather2.ResultCallable;

/**
 * Class that holds an {@link ResultCallable} to provide a value which is called upon
 * using {@link Lazy#get()}. The callable is called as needed.
 */
public class Lazy<T> {

	private T field;
	private ResultCallable<T> provider;

	public Lazy( ResultCallable<T> provider ) {
		this.provider = provider;
	}

	/**
	 * Returns the value returned by the {@link ResultCallable} passed at construction.
	 * The method this method is first called, it calls the {@link ResultCallable}.
	 * Further calls return the previously created value.
	 * @return the value returned by the {@link ResultCallable} passed at construction.
	 */
	public synchronized T get() {
		// Null also means not yet computed, so a provider that returns null is called again on
		// every get.
		if( field == null ) {
			field = provider.call();
		}
		return field;
	}

	/**
	 * Creates a new {@link Lazy} for the given provider.
	 *
	 * @param provider the provider of the value
	 * @return the new {@link Lazy}
	 */
	public static <T> Lazy<T> create( ResultCallable<T> provider ) {
		return new Lazy<>( provider );
	}
}
