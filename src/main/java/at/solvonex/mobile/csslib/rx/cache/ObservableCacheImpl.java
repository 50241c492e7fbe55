package at.solvonex.mobile.csslib.rx.cache;

import at.solvonex.mobile.csslib.log.java.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import x5.n_2;
import x5.r_2;
import x5.z_2;

/**
 * Implementation for an {@link ObservableCache} using a {@link ConcurrentHashMap} to hold references to
 * observables.
 *
 * @see ObservableCache
 */
public class ObservableCacheImpl implements ObservableCache {
  private final ConcurrentHashMap<String, n_2> cachedObservables = new ConcurrentHashMap<>();

  private <T> n_2<T> addObservableToCache(String cacheId, n_2<T> observable) {
    // putIfAbsent keeps the first stream stored under a key; a caller that loses a race gets the
    // existing stream and its own is dropped.
    @SuppressWarnings("unchecked") n_2<T> existingObservable = (n_2<T>) cachedObservables.putIfAbsent(cacheId, observable);
    if (existingObservable == null) {
      Log.d(getClass().getSimpleName(), "Cached observable for key '" + cacheId + "'. Remaining observables: " + cachedObservables.size());
      return observable;
    } else {
      Log.d(getClass().getSimpleName(), "Using cached observable for key '" + cacheId + "'");
      return existingObservable;
    }
  }

  /**
   * Equal params give equal keys, since the key is Arrays.toString; for example ("a", 1) and ("a",
   * "1") both give "[a, 1]". Null or empty params get a random UUID, so that stream is never
   * shared.
   */
  private String createCacheKey(Object[] cacheKeyParams) {
    String cacheKey;
    if (cacheKeyParams != null && cacheKeyParams.length > 0) {
      cacheKey = Arrays.toString(cacheKeyParams);
    } else {
      cacheKey = UUID.randomUUID().toString();
    }
    return cacheKey;
  }

  private void removeObservableFromCache(String cacheId) {
    // Removes by key alone and logs only when an entry was actually present.
    n_2 removed = cachedObservables.remove(cacheId);
    if (removed != null) Log.d(getClass().getSimpleName(), "Removed cached observable after termination for key '" + cacheId + "'. Remaining observables: " + cachedObservables.size());
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> r_2<T, T> cache(final Object... cacheKeyParams){
    return cache(cacheKeyParams, n_2::R);
  }

  /**
   * All variants share one key space, so equal params return whatever was stored first, even from
   * another variant.
   */
  private <T> r_2<T, T> cache(Object[] cacheKeyParams, r_2<T, T> caching){
    return (n_2<T> source) -> {
      // The key is built on each application, so parameterless caching gets a fresh UUID every
      // time.
      final String cacheKey = createCacheKey(cacheKeyParams);
      // The callback given to m removes the entry under this same key.
      return addObservableToCache(cacheKey, source.m(() -> removeObservableFromCache(cacheKey)).g(caching));
    };
  }

  @Override
  public <T> r_2<T, T> cacheReplayAllAutoConnect(Object... cacheKeyParams) {
    return cache(cacheKeyParams, stream -> stream.P().f0());
  }

  @Override
  public <T> r_2<T, T> cacheReplayLatest(Object... cacheKeyParams) {
    return cache(cacheKeyParams, stream -> stream.Q(1).k0());
  }

  @Override
  public <T> r_2<T, T> cacheReplayLatestAutoConnect(Object... cacheKeyParams) {
    return cache(cacheKeyParams, stream -> stream.Q(1).f0());
  }

  @Override
  public <T> z_2<T, T> cacheReplayLatestAutoConnectSingle(final Object... cacheKeyParams){
    // Goes through the observable variant with the same params, so this shares its entry with
    // cacheReplayLatestAutoConnect.
    return single -> single.A().g(cacheReplayLatestAutoConnect(cacheKeyParams)).z();
  }

  @Override
  public <T> z_2<T, T> cacheReplayLatestSingle(final Object... cacheKeyParams){
    return single -> single.A().g(cacheReplayLatest(cacheKeyParams)).z();
  }

  @Override
  public int size() {
    return cachedObservables.size();
  }
}
