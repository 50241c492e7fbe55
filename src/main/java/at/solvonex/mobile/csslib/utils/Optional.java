/*
 * A holder for a nullable value, where null means empty, with conversions to and from RxJava Maybe
 * and Observable streams. Instances come only from the static factories, and empty() is just
 * from(null). As a result all empty holders are equal, and each call creates a new object. Methods
 * that can produce no value, such as map, the predicate and callable factories and convert, return
 * an empty holder instead of throwing.
 */
package at.solvonex.mobile.csslib.utils;

import app.function.Function;
import app.function.Predicate;
import app.weather2.ResultCallable;

import java.util.NoSuchElementException;

import io.reactivex.Maybe;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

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
		// Two empty holders are equal, while a present value decides by its own equals. hashCode
		// hashes that same value, so the two methods stay consistent.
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
		return optional != null ? optional.hashCode() : 0;
	}

	public boolean isEmpty() {
		return optional == null;
	}

	public <R> Optional<R> map( Function<T, R> mapper ) {
		// If mapper returns null, the result is empty, because from(null) is the empty state.
		return isEmpty() ? empty() : Optional.from( mapper.apply( get() ) );
	}

	@Override
	public String toString() {
		return "Optional{" +
				(isEmpty() ? "<empty>" : "value=" + optional) +
				'}';
	}

	public static <T> Optional<T> from( T value, Predicate<T> predicate ) {
		return predicate.test( value ) ? from( value ) : empty();
	}

	public static <T> Optional<T> from( ResultCallable<Boolean> booleanSafeCallable, ResultCallable<T> function ) {
		// function is called only when the condition callable returns true.
		return booleanSafeCallable.call() ? Optional.from( function.call() ) : empty();
	}

	public static <T> ObservableTransformer<Optional<T>, T> filterOutEmptyAndGet() {
		// Empty items are dropped before get is applied, so the stream never hits the
		// NoSuchElementException that get throws on empty.
		return observable->observable
				.filter( Optional::hasValue )
				.map( Optional::get );
	}

	public T getOrNull() {
		return getOrDefault(null);
	}

	public Maybe<T> toMaybe() {
		return hasValue() ? Maybe.just(get()) : Maybe.empty();
	}

	public Observable<T> toObservable() {
		return toMaybe().toObservable();
	}

	public static <T> MaybeTransformer<T, Optional<T>> convert() {
		// A value becomes a filled holder, and an empty Maybe becomes one empty holder, so
		// downstream always receives exactly one item.
		return maybe -> maybe.map( Optional::from ).defaultIfEmpty( empty() );
	}

	public static <T> Optional<T> empty() {
		return from( (T) null );
	}
}
