/*
 * Context with no elements that acts as the neutral value. Adding a context to it returns that
 * context, removing any key returns itself, lookups return null, and folding returns the initial
 * value untouched.
 */
package coroutine.context;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    /**
     * The only instance, since the constructor is private.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return r;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Nothing needs merging; the argument already is the combined result.
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    private EmptyContext() {
    }
}
