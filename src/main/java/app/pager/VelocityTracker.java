/*
 * Holds up to ten recent touch positions with event times, plus the last computed velocity,
 * written and read by the pager's touch handling.
 */
package app.pager;

// Last touch samples with their event times.
public final class VelocityTracker {
    float velocity;

    final float[] xs;
    final float[] ys;
    final long[] times;

    private VelocityTracker() {
        xs = new float[10];
        ys = new float[10];
        times = new long[10];
    }

    public static VelocityTracker create() {
        VelocityTracker vt = new VelocityTracker();
        vt.times[0] = 0;

        return vt;
    }
}
