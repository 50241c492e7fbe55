package at.solvonex.mobile.csslib.rx.cache;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;

/**
 * Interface for caching functionality in order to reuse observables.
 */
public interface ObservableCache {
  /**
   * Caches returned observable.
   *
   * @param cacheKeyParams used to generate the cache key
   * @param <T> observable item type
   */
  <T> ObservableTransformer<T, T> cache(Object... cacheKeyParams);

  /** Caches returned observable replaying all items with autoconnect in order to use multi cast. */
  <T> ObservableTransformer<T, T> cacheReplayAllAutoConnect(Object... cacheKeyParams);

  /** Caches returned observable in order to use multi cast and emit the latest item when new subscribers come in. */
  <T> ObservableTransformer<T, T> cacheReplayLatest(Object... cacheKeyParams);

  /** Caches returned observable with autoconnect in order to use multi cast and emit the latest item when new subscribers come in. */
  <T> ObservableTransformer<T, T> cacheReplayLatestAutoConnect(Object... cacheKeyParams);

  /**
   * Caches returned single with autoconnect in order to
   * use multi cast and emit the latest item when new subscribers come in.
   */
  <T> SingleTransformer<T, T> cacheReplayLatestAutoConnectSingle(Object... cacheKeyParams);

  /** Caches returned single in order to use multi cast and emit the latest item when new subscribers come in. */
  <T> SingleTransformer<T, T> cacheReplayLatestSingle(Object... cacheKeyParams);

  /** Returns the number of cached observables. */
  int size();
}
