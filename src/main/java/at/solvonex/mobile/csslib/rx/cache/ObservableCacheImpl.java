/*
 * Shares one Rx pipeline between callers that pass equal key parameters. Each transformer builds a
 * string key and wraps the source with a doFinally hook that drops the map entry again. It then
 * applies the chosen multicast operator and stores the result with putIfAbsent, so a later caller
 * with the same key gets the stored observable instead of its own. The Single variants go through
 * the observable path and take its first item.
 */
package at.solvonex.mobile.csslib.rx.cache;

import at.solvonex.mobile.csslib.log.java.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;

/**
 * Implementation for an {@link ObservableCache} using a {@link ConcurrentHashMap} to hold references to
 * observables.
 *
 * @see ObservableCache
 */
public class ObservableCacheImpl implements ObservableCache {
  private final ConcurrentHashMap<String, Observable> cachedObservables = new ConcurrentHashMap<>();

  private <T> Observable<T> addObservableToCache(String cacheId, Observable<T> observable) {
    // putIfAbsent is atomic, so when two threads compose with the same key both get the observable
    // that landed first, and the other chain is dropped without being subscribed.
    @SuppressWarnings("unchecked") Observable<T> existingObservable = (Observable<T>) cachedObservables.putIfAbsent(cacheId, observable);
    if (existingObservable == null) {
      Log.d(getClass().getSimpleName(), "Cached observable for key '" + cacheId + "'. Remaining observables: " + cachedObservables.size());
      return observable;
    } else {
      Log.d(getClass().getSimpleName(), "Using cached observable for key '" + cacheId + "'");
      return existingObservable;
    }
  }

  private String createCacheKey(Object[] cacheKeyParams) {
    String cacheKey;
    if (cacheKeyParams != null && cacheKeyParams.length > 0) {
      // Keys compare by text: params (1, "a") give "[1, a]", and the Integer 1 and the String "1"
      // give the same key.
      cacheKey = Arrays.toString(cacheKeyParams);
    } else {
      // With no params each composition gets a fresh random key, so nothing is shared.
      cacheKey = UUID.randomUUID().toString();
    }
    return cacheKey;
  }

  private void removeObservableFromCache(String cacheId) {
    Observable removed = cachedObservables.remove(cacheId);
    if (removed != null) Log.d(getClass().getSimpleName(), "Removed cached observable after termination for key '" + cacheId + "'. Remaining observables: " + cachedObservables.size());
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> ObservableTransformer<T, T> cache(final Object... cacheKeyParams){
    return cache(cacheKeyParams, Observable::share);
  }

  private <T> ObservableTransformer<T, T> cache(Object[] cacheKeyParams, ObservableTransformer<T, T> caching){
    return (Observable<T> source) -> {
      final String cacheKey = createCacheKey(cacheKeyParams);
      // The callback given to doFinally removes the entry under this same key.
      return addObservableToCache(cacheKey, source.doFinally(() -> removeObservableFromCache(cacheKey)).compose(caching));
    };
  }

  @Override
  public <T> ObservableTransformer<T, T> cacheReplayAllAutoConnect(Object... cacheKeyParams) {
    // With autoConnect the upstream stays connected after subscribers leave, so the entry is
    // removed only when the source terminates.
    return cache(cacheKeyParams, stream -> stream.replay().autoConnect());
  }

  @Override
  public <T> ObservableTransformer<T, T> cacheReplayLatest(Object... cacheKeyParams) {
    // refCount disposes the upstream when the last subscriber leaves, which fires doFinally and
    // removes the entry.
    return cache(cacheKeyParams, stream -> stream.replay(1).refCount());
  }

  @Override
  public <T> ObservableTransformer<T, T> cacheReplayLatestAutoConnect(Object... cacheKeyParams) {
    return cache(cacheKeyParams, stream -> stream.replay(1).autoConnect());
  }

  @Override
  public <T> SingleTransformer<T, T> cacheReplayLatestAutoConnectSingle(final Object... cacheKeyParams){
    return single -> single.toObservable().compose(cacheReplayLatestAutoConnect(cacheKeyParams)).firstOrError();
  }

  @Override
  public <T> SingleTransformer<T, T> cacheReplayLatestSingle(final Object... cacheKeyParams){
    return single -> single.toObservable().compose(cacheReplayLatest(cacheKeyParams)).firstOrError();
  }

  @Override
  public int size() {
    return cachedObservables.size();
  }
}
