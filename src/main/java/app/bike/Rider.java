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
    private boolean launched = false;
    public Vector3 startPosition = new Vector3(0, 0, 0);
    public Vector3 velocity = new Vector3();
    private float thrust = 400;
    private Rig vehicle;

    public Rider(Rig vehicle) {
        this.vehicle = vehicle;
        this.ragdoll = new Node3D("Man");
        this.ragdoll.addChild(vehicle.getRoot());
        this.ragdoll.setRotation(new Vector3(0, 0, 180));
    }

    public final void start() {
        startPosition.z = 7.0f;
        startPosition.y = 6.0f + startPosition.y / 100.0f;
        startPosition.x = startPosition.x / 100.0f;
        velocity.z = -1.0f * gravity;
        launched = false;

        vehicle.getAnimation().setLoop(true);
        vehicle.getAnimation().setSpeed(0.65f);
        vehicle.play(vehicle.getAnimation());
        vehicle.reset();
    }

    public final void release() {
        vehicle.stop();
        vehicle.setAnimation(0);
    }

    public final void update() {
        vehicle.tick();
        NanoTimer timer = raceTimer.getLapTime();

        if (!launched) {
            int frameIndex = ((Component) vehicle.getAnimation().channels.get(0)).getFrameIndex();
            if (startPosition.z < 0.0f &&
                (ragdoll.getPosition().z < 6.0d || frameIndex >= 12)) {
                // Stop the fall once the figure is low enough or the animation has advanced far enough.
                startPosition.z = 0.0f;
                velocity.z = 0.0f;
                velocity.y = 0.0f;
                vehicle.stop();
                launched = true;
                return;
            }
        } else {
            Vector3 force = Vector3.obtain();
            startPosition.scaleInto(-0.2f, force);
            force.scaleInto(3.0f, velocity);
            Vector3.recycle(force);
        }

        Vector3 prevVelocity = Vector3.obtain();
        Vector3 nextVelocity = Vector3.obtain();

        velocity.scaleInto(timer.getSeconds(), prevVelocity);
        prevVelocity.scaleInto(3.6f, nextVelocity);
        startPosition.add(nextVelocity);

        Vector3.recycle(nextVelocity);
        Vector3.recycle(prevVelocity);

        Vector3 timeScaled = Vector3.obtain();
        prevVelocity = Vector3.obtain();
        Vector3 thrustUp2 = Vector3.obtain();
        Vector3 accel = Vector3.obtain();

        startPosition.scaleInto(timer.getHours(), prevVelocity);
        prevVelocity.scaleInto(1000.0f, timeScaled);

        timeScaled.scaleInto(thrust, thrustUp2);
        Vector3.addInto(ragdoll.getPosition(), thrustUp2, accel);
        ragdoll.setPosition(accel);

        Vector3.recycle(accel);
        Vector3.recycle(thrustUp2);
        Vector3.recycle(prevVelocity);
        Vector3.recycle(timeScaled);
    }

    public final Node3D getRagdoll() {
        return ragdoll;
    }

    public final Rig getVehicle() {
        return vehicle;
    }
}
