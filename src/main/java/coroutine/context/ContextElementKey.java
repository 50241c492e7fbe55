package coroutine.context;

import functions.Transformer;

import checks.Preconditions;

/**
 * Key for a subtype element E, linked to a base key B so that lookups made with either key can
 * match.
 */
public abstract class ContextElementKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final Transformer<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> topKey;

    public final boolean isKeyOf(CoroutineContext.Key<?> key) {
        Preconditions.checkNotNullParameter(key, "key");
        // Matches this key itself or the shared top key.
        return key == this || this.topKey == key;
    }

    public ContextElementKey(CoroutineContext.Key<B> baseKey, Transformer<? super CoroutineContext.Element, ? extends E> safeCast) {
        Preconditions.checkNotNullParameter(baseKey, "baseKey");
        Preconditions.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Transformer<CoroutineContext.Element, E>) (Transformer) safeCast;
        // A key built on another ContextElementKey takes over that key's top key, so chained keys
        // all point at the first plain base. Example: C built on B built on A gives topKey A.
        this.topKey = baseKey instanceof ContextElementKey ? ((ContextElementKey) baseKey).topKey : baseKey;
    }

    public final E cast(CoroutineContext.Element element) {
        Preconditions.checkNotNullParameter(element, "element");
        return (E) this.safeCast.apply(element);
    }
}
