package at.solvonex.mobile.csslib.persistence.store;

import at.solvonex.mobile.csslib.utils.Optional;
import at.solvonex.mobile.csslib.utils.SafeFunction;

import com.fasterxml.jackson.core.type.TypeReference;

import x5.a_2;
import x5.n_2;
import x5.u_2;

/**
 * readStream wraps values in Optional so a missing key can be emitted as a value rather than as an
 * error.
 */
public interface KeyValueStore {
    <T> u_2<T> write(String key, T t);

    <T> u_2<T> read(String key, TypeReference<T> type);

    <T> n_2<Optional<T>> readStream(String key, TypeReference<T> type);

    <T> a_2 replace(String key, SafeFunction<T, T> modifier, TypeReference<T> type);

    a_2 delete(String key);

    a_2 reset();
}
