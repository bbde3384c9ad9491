/*
 * Names nine anchor points by normalized position, with x from 0 at the left to 1 at the right and
 * y from 0 at the bottom to 1 at the top.
 */
package layout;

import geometry.Vector2;

public enum Anchor {
    CENTER(new Vector2(0.5f, 0.5f)),
    CENTER_TOP(new Vector2(0.5f, 1.0f)),
    CENTER_BOTTOM(new Vector2(0.5f, 0.0f)),

    LEFT_TOP(new Vector2(0.0f, 1.0f)),
    LEFT_CENTER(new Vector2(0.0f, 0.5f)),
    LEFT_BOTTOM(new Vector2(0.0f, 0.0f)),
    RIGHT_TOP(new Vector2(1.0f, 1.0f)),
    RIGHT_CENTER(new Vector2(1.0f, 0.5f)),
    RIGHT_BOTTOM(new Vector2(1.0f, 0.0f));
    
    private final Vector2 position;
    
    Anchor(Vector2 position) { this.position = position; }
    
    public final Vector2 getPosition() { return position; }
    public final float getX() { return position.x; }
    public final float getY() { return position.y; }
}
