/*
 * Flings a rider figure off the bike and lets it fall. start sets a launch velocity, gravity and a
 * looping animation. Each update ticks the rig and integrates velocity into the figure's position,
 * then applies drag once the figure has come down. start must run before update.
 */
package app.bike;

import app.pkg.ClientBuilder;
import geometry.Vector3;
import app.scene3.Node3D;
import app.anim.Component;
import app.anim.Rig;
import app.timer.NanoTimer;

// Rider model.
public final class Rider extends ClientBuilder {
    private float gravity = 9.8f;
    private Node3D ragdoll;
    private boolean landed = false;
    public Vector3 velocity = new Vector3(0, 0, 0);
    public Vector3 acceleration = new Vector3();
    /**
     * A multiplier on the per-frame distance, so the figure moves 400 units per metre of travel.
     */
    private float thrust = 400;
    private Rig rig;

    public Rider(Rig rig) {
        this.rig = rig;
        this.ragdoll = new Node3D("Man");
        this.ragdoll.addChild(rig.getRoot());
        this.ragdoll.setRotationDegrees(new Vector3(0, 0, 180));
    }

    public final void start() {
        velocity.z = 7.0f;
        // Whatever velocity holds beforehand is cut to a hundredth, and y is also raised by 6: a y
        // of 120 becomes 7.2.
        velocity.y = 6.0f + velocity.y / 100.0f;
        velocity.x = velocity.x / 100.0f;
        acceleration.z = -1.0f * gravity;
        landed = false;

        rig.getAnimation().setLoop(true);
        rig.getAnimation().setSpeed(0.65f);
        rig.play(rig.getAnimation());
        rig.reset();
    }

    public final void release() {
        rig.stop();
        rig.setAnimation(0);
    }

    public final void update() {
        rig.tick();
        NanoTimer timer = raceTimer.getFrameTime();

        if (!landed) {
            int frameIndex = ((Component) rig.getAnimation().channels.get(0)).getFrameIndex();
            // Landing is tested only while falling, when the figure is below height 6 or the
            // animation has reached frame 12; the landing frame skips movement.
            if (velocity.z < 0.0f &&
                (ragdoll.getPosition().z < 6.0d || frameIndex >= 12)) {
                // Stop the fall once the figure is low enough or the animation has advanced far enough.
                velocity.z = 0.0f;
                acceleration.z = 0.0f;
                acceleration.y = 0.0f;
                rig.stop();
                landed = true;
                return;
            }
        } else {
            Vector3 drag = Vector3.obtain();
            // After landing, acceleration becomes minus 0.6 times velocity, so a y speed of 7.2
            // gets an acceleration of -4.32.
            velocity.scaleInto(-0.2f, drag);
            drag.scaleInto(3.0f, acceleration);
            Vector3.recycle(drag);
        }

        Vector3 scaled = Vector3.obtain();
        Vector3 velocityChange = Vector3.obtain();

        // Uses the same integration as the bike: acceleration times seconds times 3.6 goes into
        // velocity, then velocity times hours times 1000 gives metres.
        acceleration.scaleInto(timer.getSeconds(), scaled);
        scaled.scaleInto(3.6f, velocityChange);
        velocity.add(velocityChange);

        Vector3.recycle(velocityChange);
        Vector3.recycle(scaled);

        Vector3 distance = Vector3.obtain();
        scaled = Vector3.obtain();
        Vector3 step = Vector3.obtain();
        Vector3 newPosition = Vector3.obtain();

        velocity.scaleInto(timer.getHours(), scaled);
        scaled.scaleInto(1000.0f, distance);

        distance.scaleInto(thrust, step);
        Vector3.addInto(ragdoll.getPosition(), step, newPosition);
        ragdoll.setPosition(newPosition);

        Vector3.recycle(newPosition);
        Vector3.recycle(step);
        Vector3.recycle(scaled);
        Vector3.recycle(distance);
    }

    public final Node3D getRagdoll() {
        return ragdoll;
    }

    public final Rig getRig() {
        return rig;
    }
}
