/*
 * Supplies Clock instances whose kind is the inverse of the source's own kind. Source kind 0
 * yields a Clock(1), which reads System.currentTimeMillis(), and any other kind yields a Clock(0),
 * which reads elapsedRealtime. The two static accessors hand out the shared sources held by
 * ClockSources.
 */
package app.clock;

public final class ClockSource implements java.util.function.Supplier
{
    public final int kind;

    public ClockSource(final int kind) {
        this.kind = kind;
    }

    public static ClockSource wallClockSource() {
        return ClockSources.wallClock;
    }

    public static ClockSource elapsedRealtimeSource() {
        return ClockSources.elapsedRealtime;
    }

    /**
     * Both outer branches run the same inner switch, so the result depends only on kind, and each
     * call returns a new Clock. Example: elapsedRealtimeSource() has kind 1, takes both default
     * branches and returns new Clock(0).
     */
    @Override
    public final Object get() {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                Clock clock;

                switch (kind) {
                    case 0: {
                        clock = new Clock(1);
                        break;
                    }
                    default: {
                        clock = new Clock(0);
                        break;
                    }
                }
                return clock;
            }
            default: {
                Clock clock;

                switch (kind) {
                    case 0: {
                        clock = new Clock(1);
                        break;
                    }
                    default: {
                        clock = new Clock(0);
                        break;
                    }
                }
                return clock;
            }
        }
    }
}
