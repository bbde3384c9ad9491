/*
 * position is final, so setPosition writes the given coordinates into the same vector object
 * instead of replacing it.
 */
package physics;

import geometry.Vector3;

/**
 * Where a body sits in the world.
 */
public final class Placement {
    public final Vector3 position = new Vector3();

    public void setPosition(Vector3 value) {
        this.position.copy(value);
    }
}
