/*
 * Stores each value as a JSON string under its key in SharedPreferences, using the given
 * ObjectMapper, and exposes every operation as a deferred RxJava source that does its work only
 * when subscribed. write, replace, delete, reset and the stream's reads all synchronize on one
 * lock object, so the read-modify-write in replace cannot interleave with these operations on the
 * same store instance. readStream pairs an initial read with a preference change listener and
 * keeps emitting the key's current value until it is disposed.
 */
package at.solvonex.mobile.csslib.persistence.store;

import io.reactivex.disposables.Disposables;

import android.content.SharedPreferences;

import at.solvonex.mobile.csslib.log.java.Log;
import at.solvonex.mobile.csslib.utils.Optional;
import app.function.Function;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Implementation of a key/value store using shared preferences for persistence and json for serialization.
 */
public class SharedPreferencesJsonKeyValueStore implements KeyValueStore {
    /**
     * Taken by every method except read.
     */
    private final Object lock = new Object();

    private final SharedPreferences sharedPreferences;
    private final ObjectMapper objectMapper;

    public SharedPreferencesJsonKeyValueStore(SharedPreferences sharedPreferences, ObjectMapper objectMapper) {
        this.sharedPreferences = sharedPreferences;
        this.objectMapper = objectMapper;
    }

    @Override
    public <T> Single<T> write(String key, T t) {
        return Single.fromCallable(() -> {
            synchronized (lock) {
                String value = objectMapper.writeValueAsString(t);
                Log.d(this, "Writing value for key " + key + ": " + value);
                // commit() writes synchronously and returns false on failure. That failure is only
                // logged, and the Single still succeeds with t.
                if(!sharedPreferences.edit().putString(key, value).commit()) {
                    Log.w(this, "Could not write value for key " + key);
                }
                return t;
            }
        });
    }

    @Override
    public <T> Single<T> read(String key, TypeReference<T> type) {

        return Single.fromCallable(() -> {
            // A missing key makes the Single fail with this IOException rather than emit null. A
            // stored value that Jackson cannot parse also fails the Single.
            if (sharedPreferences.contains(key)) {
                String value = sharedPreferences.getString(key, null);
                Log.d(this, "Reading value for key " + key + ": " + value);
                return objectMapper.readValue(value, type);
            } else {
                throw new IOException("Could not find shared preference for key " + key);
            }
        });
    }

    @Override
    public <T> Observable<Optional<T>> readStream(String key, TypeReference<T> type) {
        return Observable.create(emitter -> {
            Runnable readAndEmit = () -> {
                try {
                    synchronized (lock) {
                        String value = sharedPreferences.getString(key, null);
                        Log.d(this, "Emitting value for key " + key + ": " + value);
                        // A null string means the key is absent, so parsing is skipped and null is
                        // passed to Optional.from.
                        emitter.onNext(Optional.from(value != null ? objectMapper.readValue(value, type) : null));
                    }
                } catch (IOException e) {
                    // A parse failure is only logged and nothing is emitted, so the stream stays
                    // open and subscribers keep the last value they received.
                    Log.w(this, "Could not read value for key " + key);
                }
            };

            SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, changedKey) -> {
                // The listener is called for changes to any key in the preferences file, so
                // changes to other keys are filtered out here.
                if (key.equals(changedKey)) {
                    Log.d(this, "Value changed for key " + key);
                    readAndEmit.run();
                }
            };

            // The initial read and the listener registration both happen under the lock, so no
            // write through this store can land between them and go unseen.
            synchronized (lock) {
                if (!sharedPreferences.contains(key)) {
                    Log.d(this, "No initial value available for key " + key);
                    emitter.onNext(Optional.empty());
                } else {
                    Log.d(this, "Reading initial value for key " + key);
                    readAndEmit.run();
                }

                sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
                Log.d(this, "Registered shared prefs change listener for key " + key);
            }

            // The listener stays registered and keeps emitting on each change of the key until the
            // subscription is disposed.
            emitter.setDisposable(Disposables.fromAction(() -> {
                sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
                Log.d(this, "Unregistered shared prefs change listener for key " + key);
            }));
        });
    }

    @Override
    public <T> Completable replace(String key, Function<T, T> modifier, TypeReference<T> type) {
        return Completable.fromAction(() -> {
            synchronized (lock) {
                // A missing key fails the Completable with an IOException, and the modifier is
                // never called. For example, replace on an empty store errors without writing
                // anything.
                if (sharedPreferences.contains(key)) {
                    String oldValue = sharedPreferences.getString(key, null);
                    T t = objectMapper.readValue(oldValue, type);
                    // Any exception from the modifier propagates, and nothing is written.
                    t = modifier.apply(t);
                    String newValue = objectMapper.writeValueAsString(t);
                    Log.d(this, "Replacing value for key " + key + ". Old value: " + oldValue + ", new value: " + newValue);
                    if (!sharedPreferences.edit().putString(key, newValue).commit()) {
                        Log.w(this, "Could not replace value for key " + key);
                    }
                } else {
                    throw new IOException("Could not find shared preference for key " + key);
                }
            }
        });
    }

    @Override
    public Completable delete(String key) {
        return Completable.fromAction(() -> {
            synchronized (lock) {
                // Deleting an absent key does nothing, and the Completable still completes
                // normally.
                if(sharedPreferences.contains(key)) {
                    Log.d(this, "Removing value for key " + key);
                    if (!sharedPreferences.edit().remove(key).commit()) {
                        Log.w(this, "Could not remove value for key " + key);
                    }
                }
            }
        });
    }

    @Override
    public Completable reset() {
        return Completable.fromAction(() -> {
            synchronized (lock) {
                Log.d(this, "Resetting key value store");
                // clear() removes every key in this preferences file, including keys not written
                // through this store.
                if (!sharedPreferences.edit().clear().commit()) {
                    Log.w(this, "Unable to clear key value store");
                }
            }
        });
    }
}
