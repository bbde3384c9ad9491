package app.timer;

public final class ResettableNanoTimer extends NanoTimer
{
    public final void reset() {
        this.nanos = 0L;
    }

    public final void addNanos(final long nanos) {
        // No overflow check: sums past Long.MAX_VALUE wrap negative, and a negative value subtracts.
        this.nanos += nanos;
    }
}
