package app.race.state;

import geometry.Vector3;
import app.scene3.Overlay;

/**
 * Runs once per rendered frame. It keeps the camera on the bike's forward position and steps the
 * bike's body against the road's edges and the cars while racing.
 */
final class RaceUpdateCallback extends Overlay {
    final RacingEngine engine;

    RaceUpdateCallback(RacingEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public final void onFrame() {
        Vector3 bikePosition = Vector3.obtain();
        this.engine.bike.getBikeNode().worldMatrix.getTranslation(bikePosition);
        // x is pinned to 0, so the camera follows the bike only along y and ignores sideways
        // movement.
        bikePosition.x = 0.0F;
        Vector3 eye = Vector3.obtain();
        Vector3 target = Vector3.obtain();
        // These offsets match the initial lookAt in onEnter, so the first frame does not jump.
        eye.set(0.0F, bikePosition.y + 260.0F, 0.0F);
        target.set(0.0F, bikePosition.y - 600.0F, 600.0F);
        this.engine.camera.lookAt(eye, target, Vector3.UNIT_Z);
        Vector3.recycle(eye);
        Vector3.recycle(target);
        Vector3.recycle(bikePosition);
        this.engine.bounds.update();
        // The bike is stepped only while racing (state 1) and after the frame timer passes 0.2 s.
        if (this.engine.frameTimer.getSeconds() > 0.2D && this.engine.state == 1) {
            this.engine.bounds.stepBike();
        }

    }
}
