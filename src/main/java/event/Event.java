package event;

public abstract class Event {

    /**
     * Constructs a new {@link Event} instance with the given payload.
     *
     * @param payload The payload for the {@link Event}
     * @return A new {@link Event} instance
     */
    public static Event of(Object payload) {
        // The payload is not checked for null, so equals and hashCode throw on it later.
        return new PayloadEvent(payload);
    }

    public abstract Object getPayload();

}
