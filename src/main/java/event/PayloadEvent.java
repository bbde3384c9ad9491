/*
 * Event carrying only a payload, as returned by Event.of. It compares equal to any Event with an
 * equal payload, and its hash and text form add a null code and the DEFAULT priority.
 */
package event;

final class PayloadEvent extends Event {

    private final Object payload;

    PayloadEvent(Object payload) {
        this.payload = payload;
    }

    @Override
    public final Object getPayload() {
        return payload;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;

        if (o instanceof Event) {
            Event event = (Event) o;
            // The priority is always DEFAULT.
            return this.getPayload().equals(event.getPayload()) && (Priority.DEFAULT.equals(Priority.DEFAULT));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int h = 1;
        h *= 1000003;
        // The code is always null and contributes 0.
        h *= 1000003;
        // A null payload throws NullPointerException here, as it does in equals.
        h ^= this.payload.hashCode();
        h *= 1000003;
        h ^= Priority.DEFAULT.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "Event{code=null" + ", payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }

}
