/*
 * Base body for the box-overlap world. The constructor puts both the placement and the shape
 * centre at (x, y, 0), with half extents of half the given size. Subclasses override the three
 * callbacks, which do nothing here.
 */
package physics;

/**
 * A body of the race's 2D box-overlap world (app.camera.CameraBounds): an axis-aligned box
 * following its entity. The world calls onCollide when another body (or, with b == null, the
 * world's side edge) comes near, onSeparate when the boxes overlap (or the body crosses the edge),
 * and onFinish before each step so the body can follow its node.
 */
public class Camera {
    /**
     * Left for the owner to set; nothing in this class reads it.
     */
    public Object entity;
    public final Shape shape;
    public final Placement placement = new Placement();
    /** Cars are sensors: the bike running into one is a crash. */
    public boolean sensor;

    public Camera(float x, float y, float width, float height) {
        this.shape = new Shape(width, height);
        this.placement.position.set(x, y, 0.0F);
        this.shape.center.set(x, y, 0.0F);
    }

    public boolean isSensor() {
        return this.sensor;
    }

    public void onCollide(Camera a, Camera b) {
    }

    public void onSeparate(Camera a, Camera b) {
    }

    public void onFinish() {
    }
}
