/*
 * Stores a duration in nanoseconds and converts it to milliseconds, seconds or hours. Example:
 * setMillis(1500) stores 1,500,000,000, so getSeconds() gives 1.5 and getMillis() gives 1500.
 * getMillis truncates toward zero.
 */
package app.timer;

public class NanoTimer
{
    protected long nanos;

    public NanoTimer() {
        this.nanos = 0L;
    }

    public final float getHours() {
        return this.nanos / 1.0E9f / 3600.0f;
    }

    public final long getMillis() {
        return this.nanos / 1000000L;
    }

    public final long getNanos() {
        return this.nanos;
    }

    public final float getSeconds() {
        return this.nanos / 1.0E9f;
    }

    public final void setMillis(final long millis) {
        this.nanos = millis * 1000000L;
    }
}
