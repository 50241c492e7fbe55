/*
 * Holds an immutable event made of an optional integer code, a required payload and a required
 * priority, exposed through the Event getters. Equality and hashing both cover all three fields,
 * so two events built from equal parts are interchangeable as map keys or set members.
 */
package app.event;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

final class AutoEvent<T> extends Event<T> {
    private final Integer code;
    private final T payload;
    private final Priority priority;

    /**
     * The code may be null, but a null payload or priority fails at once with a
     * NullPointerException, so the other methods use them without checks.
     */
    AutoEvent(
            Integer code,
            T payload,
            Priority priority) {
        this.code = code;
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any Event subtype, not only this class, by comparing through its getters; a null
        // code equals only another null code.
        if (o instanceof Event) {
            Event<?> that = (Event<?>) o;
            return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
                    && this.payload.equals(that.getPayload())
                    && this.priority.equals(that.getPriority());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in order by multiplying by 1000003 and then XOR-ing; a null code
        // contributes 0, in line with equals treating two null codes as equal.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (code == null) ? 0 : code.hashCode();
        h$ *= 1000003;
        h$ ^= payload.hashCode();
        h$ *= 1000003;
        h$ ^= priority.hashCode();
        return h$;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return "Event{"
                + "code=" + code + ", "
                + "payload=" + payload + ", "
                + "priority=" + priority
                + "}";
    }
}
