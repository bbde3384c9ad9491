/*
 * Immutable pair of times marking one clip, which ComponentGroup loops or stops within.
 */
package app.anim;

/**
 * A stretch of an animation, from start to end in milliseconds.
 */
public final class ClipRange {
    public final long start;
    public final long end;

    public ClipRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
