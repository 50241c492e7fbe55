/*
 * Declares a reactive key/value store whose operations are deferred as RxJava Single, Observable
 * or Completable values. Read types are given as Jackson TypeReferences, and readStream emits
 * Optional values for a key over time.
 */
package at.solvonex.mobile.csslib.persistence.store;

import at.solvonex.mobile.csslib.utils.Optional;
import app.function.Function;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

public interface KeyValueStore {
    <T> Single<T> write(String key, T t);

    <T> Single<T> read(String key, TypeReference<T> type);

    <T> Observable<Optional<T>> readStream(String key, TypeReference<T> type);

    <T> Completable replace(String key, Function<T, T> modifier, TypeReference<T> type);

    Completable delete(String key);

    Completable reset();
}
