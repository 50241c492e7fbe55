package at.solvonex.mobile.csslib.utils;

import java.util.NoSuchElementException;

import x5.h_2;
import x5.m_2;
import x5.n_2;
import x5.r_2;

public class Optional<T> {

	private final T optional;

	private Optional(T optional) {
		this.optional = optional;
	}

	public static <T> Optional<T> from(T opt) {
		return new Optional<>(opt);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass()) 
			return false;
		Optional<?> other = (Optional<?>) o;
		Object thisValue = this.optional;
		Object otherValue = other.optional;
		if (thisValue != null) {
			return thisValue.equals(otherValue);
		}
		else if (otherValue != null) {
			return false;
		}
		return true;
	}

	/**
	* Returns the contained object.
	* @return The contained object.
	* @throws NoSuchElementException if there is no contained object.
	*/
	public T get() {
		if( optional == null ) {
			throw new NoSuchElementException( "No value present" );
		}
		return optional;
	}

	public T getOrDefault( T defaultValue ) {
		return isEmpty() ? defaultValue : get();
	}

	public boolean hasValue() {
		return !isEmpty();
	}

	@Override
	public int hashCode() {
		T value = optional;
		return value != null ? value.hashCode() : 0;
	}

	public boolean isEmpty() {
		return optional == null;
	}

	public <R> Optional<R> map( SafeFunction<T, R> mapper ) {
		return isEmpty() ? empty() : Optional.from( mapper.apply( get() ) );
	}

	@Override
	public String toString() {
		return "Optional{" +
				(isEmpty() ? "<empty>" : "value=" + optional) +
				'}';
	}

	public static <T> Optional<T> from( T value, SafePredicate<T> predicate ) {
		return predicate.test( value ) ? from( value ) : empty();
	}

	public static <T> Optional<T> from( SafeCallable<Boolean> booleanSafeCallable, SafeCallable<T> function ) {
		return booleanSafeCallable.call() ? Optional.from( function.call() ) : empty();
	}

	public static <T> r_2<Optional<T>, T> filterOutEmptyAndGet() {
		return observable->observable
				.x( Optional::hasValue )
				.N( Optional::get );
	}

	public T getOrNull() {
		return getOrDefault(null);
	}

	public h_2<T> toMaybe() {
		return hasValue() ? h_2.r(get()) : h_2.l();
	}

	public n_2<T> toObservable() {
		return toMaybe().D();
	}

	public static <T> m_2<T, Optional<T>> convert() {
		return maybe -> maybe.s( Optional::from ).e( empty() );
	}

	public static <T> Optional<T> empty() {
		return from( (T) null );
	}
}
