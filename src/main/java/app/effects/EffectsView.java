/*
 * Rebuilds a strip of identical boost icons each time the capacity is set, and sizes the view to
 * the strip.
 */
package app.effects;

import app.scene.DrawableNode;
import app.scene.SpriteNode;

/**
 * A row of boost icons ("little_boosts"), as many as its capacity.
 */
public final class EffectsView extends DrawableNode {

    public void setCapacity(int capacity) {
        removeAllChildren();
        float x = 0;
        for (int i = 0; i < capacity; i++) {
            SpriteNode icon = new SpriteNode("little_boosts");
            icon.setPosition(x, 0);
            addChild(icon);
            // Icons sit edge to edge: with icons 20 wide, capacity 3 puts them at x 0, 20 and 40,
            // and the view ends 60 wide.
            x += icon.getWidth();
            setSize(x, icon.getHeight());
        }
    }
}
