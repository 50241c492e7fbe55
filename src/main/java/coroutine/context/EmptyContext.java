package coroutine.context;

import functions.Operation;

import checks.Preconditions;

import java.io.Serializable;

/**
 * Singleton context without elements. fold returns the initial value unchanged, get yields null,
 * and minusKey returns this.
 */
public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public <R> R fold(R r, Operation<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Preconditions.checkNotNullParameter(operation, "operation");
        return r;
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Preconditions.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        // Constant hash, since the empty context holds no state.
        return 0;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Preconditions.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Private, so INSTANCE is the only instance created here.
     */
    private EmptyContext() {
    }
}
