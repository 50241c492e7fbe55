/*
 * Key that matches both itself and the root of a chain of base keys, and casts a matched element
 * through a function the caller supplies.
 */
package coroutine.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContextElementKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    private final Function1<CoroutineContext.Element, E> safeCast;
    private final CoroutineContext.Key<?> topKey;

    public final boolean isKeyOf(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.topKey == key;
    }

    public ContextElementKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = (Function1<CoroutineContext.Element, E>) (Function1) safeCast;
        // Chains flatten to the root: with a plain key A, B built on A and C built on B, both B
        // and C store A, so C.isKeyOf(A) is true but C.isKeyOf(B) is false.
        this.topKey = baseKey instanceof ContextElementKey ? ((ContextElementKey) baseKey).topKey : baseKey;
    }

    public final E cast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (E) this.safeCast.invoke(element);
    }
}
