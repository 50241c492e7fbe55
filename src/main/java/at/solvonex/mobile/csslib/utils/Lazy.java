package at.solvonex.mobile.csslib.utils;

/**
 * Class that holds an {@link SafeCallable} to provide a value which is called upon
 * using {@link Lazy#get()}. The callable is called as needed.
 */
public class Lazy<T> {

	private T field;
	private SafeCallable<T> provider;

	public Lazy( SafeCallable<T> provider ) {
		this.provider = provider;
	}

	/**
	 * Returns the value returned by the {@link SafeCallable} passed at construction.
	 * The method this method is first called, it calls the {@link SafeCallable}.
	 * Further calls return the previously created value.
	 * @return the value returned by the {@link SafeCallable} passed at construction.
	 */
	public synchronized T get() {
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
	public static <T> Lazy<T> create( SafeCallable<T> provider ) {
		return new Lazy<>( provider );
	}
}
