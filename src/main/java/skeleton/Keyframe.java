/*
 * Immutable animation key. It stores the time, position and scale, and converts the given Euler
 * angles in degrees to a quaternion once, at construction.
 */
package skeleton;

import geometry.Quaternion;
import geometry.Vector3;

/**
 * One key of a bone channel: the bone's transform relative to its parent at a time in milliseconds.
 */
public final class Keyframe {
    /**
     * π/180, so 90 degrees becomes about 1.5708 radians.
     */
    private static final float DEGREES_TO_RADIANS = 0.017453292F;

    private final long time;
    public final Vector3 position;
    public final Vector3 scale;
    /** Rotation given in degrees (x, then y, then z), as a quaternion for slerp. */
    public final Quaternion rotation = new Quaternion();

    public Keyframe(long time, Vector3 position, Vector3 rotation, Vector3 scale) {
        this.time = time;
        // Position and scale keep the caller's vector references, so later changes to those
        // vectors change the key too.
        this.position = position;
        this.scale = scale;
        Vector3 radians = new Vector3(rotation.x * DEGREES_TO_RADIANS, rotation.y * DEGREES_TO_RADIANS,
                rotation.z * DEGREES_TO_RADIANS);
        this.rotation.fromEuler(radians);
    }

    public long getTime() {
        return time;
    }
}
