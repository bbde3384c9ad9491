/*
 * Stores a progress value and rebuilds the subclass's mesh each time it changes.
 */
package app.game.hud;

import app.scene.DrawableNode;

/**
 * A bar that shows the part of its texture given by progress (0 to 1); subclasses build the mesh.
 */
public abstract class Gauge extends DrawableNode {
    protected float progress;

    public void setProgress(float progress) {
        // The value is not clamped here, so anything outside 0 to 1 reaches rebuildMesh as given.
        this.progress = progress;
        rebuildMesh();
    }

    public abstract void rebuildMesh();
}
