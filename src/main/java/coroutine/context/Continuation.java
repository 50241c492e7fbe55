/*
 * Callback that supplies a coroutine context and receives a completion result as a plain Object.
 */
package coroutine.context;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
