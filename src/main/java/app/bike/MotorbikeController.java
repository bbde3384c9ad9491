/*
 * Drives one player bike each frame. A state set by shiftUp, shiftDown, crash and reset picks the
 * forward acceleration, and update integrates velocity into a position. Steering adds sideways
 * speed plus a lean and bank, which are multiplied with the translation into the node's transform.
 * reset must run before the first update so that state, speed and lean start from known values.
 */
package app.bike;

import app.pkg.ClientBuilder;
import app.timer.NanoTimer;
import physics.Camera;
import app.camera.CameraBounds;
import geometry.MathUtils;
import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Vector3;
import app.scene3.Node3D;
import scene.Node;
import app.config.GameConfig;
import com.quadelio.dkpvvx.BelaRacingActivity;

// Motorbike physics / gameplay controller.
public final class MotorbikeController extends ClientBuilder {
    private Node3D bikeNode;
    /**
     * Starts at (0, -90, 0), but reset overwrites x and y, so this value only matters if update
     * runs before reset.
     */
    public Vector3 velocity = new Vector3(0, -90, 0);
    private Vector3 acceleration = new Vector3();
    private Vector3 drag = new Vector3();
    private MotoSpec spec;
    private Node3D frontWheel;
    private Node3D rearWheel;
    private Node3D exhaustFlame;
    private Node3D tailFlame;
    private Node3D shadow;
    private Matrix4 transform = new Matrix4();
    private Matrix4 leanMatrix = new Matrix4();
    private Vector3 position = new Vector3();
    private float steering;
    private Matrix4 translationMatrix = new Matrix4();
    private Vector3 pivot = new Vector3();
    private Vector3 leanAngles = new Vector3();
    private Node3D locator;
    /**
     * 0 until the first setState; 2 is shift down, 3 is shift up and 5 is crashed, and state 5 is
     * only left through reset.
     */
    private int state;
    /**
     * Static, so every controller shares these speed limits; update clamps forward speed to them.
     */
    public static float minSpeed = 70.0f;
    public static float maxSpeed = 120.0f;
    int frameIndex = 0;
    float[] flameOffsets = {0, 5};
    float animTime = 0;

    public MotorbikeController(Node3D bike, int motoIndex) {
        // motoIndex must be 0 to 5, otherwise the array lookup throws.
        this.spec = MotoTable.motos[motoIndex];
        this.bikeNode = new Node3D("Moto_Physic");
        this.bikeNode.enablePhysics();
        this.bikeNode.addChild(bike);
        bike.setRotationDegrees(new Vector3(0, 0, 90));

        this.frontWheel = (Node3D) bike.findChild("qianlun");
        this.rearWheel = (Node3D) bike.findChild("houlun");

        Node3D body = (Node3D) bike.findChild("cheti");
        this.exhaustFlame = (Node3D) bike.findChild("jiasuqiliu");
        this.exhaustFlame.setVisible(false);
        this.tailFlame = (Node3D) bike.findChild("weiyan");
        this.tailFlame.setVisible(false);
        this.shadow = (Node3D) bike.findChild("yingzi");
        this.locator = (Node3D) bike.findChild("dingwei");

        // Configure the tail flame animated sprite frames.
        Node spriteAnim = this.tailFlame.getMesh().getModel().getFirstPart().getFirstNode();
        // The sprite list is cleared first, so its frames are exactly the spec's textures in
        // order; update cycles through them by index.
        spriteAnim.reset();
        for (String textureName : spec.flameTextures) {
            spriteAnim.addItem(textureManager.getRegion(textureName));
        }
    }

    public final void attachBody(CameraBounds bounds) {
        Camera body = new CollisionHandler(this, 129.0f, 129.0f, 38.0f, 110.0f, 1);
        body.entity = this;
        bounds.bikeBody = body;
    }

    public final void crash() {
        BelaRacingActivity.playSound(GameConfig.startRaceSound);
        BelaRacingActivity.playSound(GameConfig.startRaceGoSound);
        this.frontWheel.setRotation(Quaternion.IDENTITY);
        // Sideways speed reverses and shrinks to a fifth, and forward speed drops to a fifteenth:
        // 120 forward becomes 8.
        this.velocity.x = (-this.velocity.x) / 5.0f;
        this.velocity.y = this.velocity.y / 15.0f;
        // The -90 degree turn about y is added to the lean only on the first crash, so repeated
        // crashes do not keep rotating the bike.
        if (this.state != 5) {
            Vector3 origin = Vector3.obtain();
            Vector3 angles = Vector3.obtain();
            origin.set(0, 0, 0);
            angles.set(0, -90, 0);
            composeTransform(origin, angles, this.leanMatrix);
            Vector3.recycle(origin);
            Vector3.recycle(angles);
        }
        setState(5);
    }

    public final void shiftDown() {
        if (this.state == 5) return;
        setState(2);
    }

    public final void shiftUp() {
        if (this.state == 5) return;
        setState(3);
    }

    public final MotoSpec getSpec() { return this.spec; }
    public final Node3D getBikeBody() { return (Node3D) this.bikeNode.getChild(0); }
    public final Node3D getBikeNode() { return this.bikeNode; }
    public final Node3D getLocator() { return this.locator; }
    public final int getState() { return this.state; }

    public final void reset() {
        // Returns the bike to shift down at minSpeed, with no lean and at the origin; this is the
        // only way out of the crashed state.
        setState(2);
        this.steering = 0.0f;
        this.frontWheel.setRotation(Quaternion.IDENTITY);
        this.velocity.x = 0;
        this.velocity.y = minSpeed;
        this.leanMatrix.setIdentity();
        this.position.x = 0.0f;
        this.position.y = 0.0f;
        this.position.z = 0.0f;
        GameConfig.bikeY = 0.0f;
        this.shadow.setVisible(true);
    }

    public final void steer(float tilt) {
        // Smooths input by averaging the scaled tilt with the previous value. With handling 5 and
        // tilt 1 the target is 0.05, so steering goes 0.025, then 0.0375, approaching 0.05.
        this.steering = (((this.spec.handling / 100.0f) * tilt) + this.steering) / 2.0f;
    }

    public final void setState(int newState) {
        // A repeated call with the current state returns here, so sounds and visibility change
        // only on a real transition.
        if (this.state == newState) return;
        this.state = newState;
        switch (this.state) {
            case 2: // Shift down
                this.tailFlame.setVisible(false);
                this.exhaustFlame.setVisible(false);
                BelaRacingActivity.playSound(GameConfig.shiftDownSound);
                break;
            case 3: // Shift up
                this.tailFlame.setVisible(true);
                this.exhaustFlame.setVisible(true);
                BelaRacingActivity.playSound(GameConfig.shiftUpSound);
                break;
            case 5:
                this.tailFlame.setVisible(false);
                this.exhaustFlame.setVisible(false);
                this.shadow.setVisible(false);
                break;
        }
    }

    public final void update() {
        Vector3 step;

        NanoTimer timer = raceTimer.getFrameTime();

        if (this.state == 5) {
            // Crashed: acceleration is set to minus a fifth of velocity, so both components decay
            // toward zero.
            this.velocity.scaleInto(-0.2f, this.drag);
            this.drag.scaleInto(1.0f, this.acceleration);
        } else if (this.state == 3) {
            // Shift up: accelerate until maxSpeed is reached
            if (!(this.velocity.y < maxSpeed)) {
                this.velocity.y = maxSpeed;
                this.acceleration.y = 0.0f;
            } else {
                this.acceleration.y = this.spec.acceleration;
            }
        } else if (this.state == 2) {
            // Shift down: slow down until minSpeed is reached
            if (!(this.velocity.y > minSpeed)) {
                this.velocity.y = minSpeed;
                this.acceleration.y = 0.0f;
            } else {
                this.acceleration.y = -this.spec.topSpeed;
            }
        }

        Vector3 tmp = Vector3.obtain();
        // Multiplying by 3.6 turns a per-second change into the km/h units velocity is kept in;
        // the distance below uses hours times 1000 to get metres.
        this.acceleration.scaleInto(timer.getSeconds() * 3.6f, tmp);
        this.velocity.add(tmp);

        this.velocity.scaleInto(timer.getHours(), tmp);
        float travelled = tmp.length() * 1000.0f;
        Vector3 angles = Vector3.obtain();
        this.rearWheel.getRotation().toEuler(angles);
        // Rear wheel spin in degrees
        angles.x = -(travelled / 0.23f * 57.295776f);
        this.rearWheel.setRotationDegrees(angles);
        Vector3.recycle(angles);

        Vector3.recycle(tmp);

        // Steering whose size is below 0.004 counts as straight: sideways speed and lean are
        // cleared unless the bike has crashed.
        if (MathUtils.abs(this.steering) > 0.004d) {
            if (this.state != 5) {
                this.velocity.x = (-this.steering) * 90.0f;
                // The lean is rebuilt from identity each frame, so the two rotations below do not
                // pile up across frames.
                this.leanMatrix.setIdentity();
                // tilt lean
                pivot.set(0, 0, -44.0f);
                // Steering is treated as radians and scaled up: 0.025 gives about 2.86 degrees of
                // tilt here and 1.79 degrees of bank below.
                leanAngles.set(0, this.steering * 57.295776f / 0.5f, 0);
                composeTransform(pivot, leanAngles, this.leanMatrix);
                // bank
                pivot.set(0, -60.0f, 0);
                leanAngles.set(0, 0, this.steering * 57.295776f / 0.8f);
                composeTransform(pivot, leanAngles, this.leanMatrix);
            }
        } else if (this.state != 5) {
            this.velocity.x = 0;
            this.frontWheel.setRotation(Quaternion.IDENTITY);
            this.leanMatrix.setIdentity();
        }

        step = Vector3.obtain();
        // The step is metres times 100, so position moves 100 units per metre of travel.
        this.velocity.scaleInto(timer.getHours() * 1000.0f * 100.0f, step);
        this.position.add(step);
        Vector3.recycle(step);

        this.translationMatrix.setTranslation(this.position);
        // While crashed, the lean matrix is never rebuilt, so the turn set by crash stays in the
        // transform until reset.
        Matrix4.multiply(this.translationMatrix, this.leanMatrix, this.transform);

        // Apply the combined transform to the bike node
        Quaternion rotation = (Quaternion) Quaternion.pool.acquire();
        Vector3 pos = Vector3.obtain();
        this.transform.getTranslation(pos);
        this.bikeNode.setPosition(pos);
        this.transform.extractRotation(rotation);
        this.bikeNode.setRotation(rotation);
        Vector3.recycle(pos);
        Quaternion.pool.release(rotation);

        GameConfig.bikeY = this.position.y;

        // Flame animation
        if (this.state != 5) {
            this.frameIndex++;
            // frameIndex alternates between 0 and 1, flipping the exhaust flame between 0 and 5
            // degrees each frame.
            if (this.frameIndex > 1) this.frameIndex = 0;
            Vector3 flameRotation = Vector3.obtain();
            flameRotation.set(flameOffsets[this.frameIndex], 0.0f, 0.0f);
            this.exhaustFlame.setRotationDegrees(flameRotation);
            Vector3.recycle(flameRotation);

            Node spriteAnim = this.tailFlame.getMesh().getModel().getFirstPart().getFirstNode();
            // Advances 0.8 frames per update and wraps to 0 at the frame count; with two textures
            // the index shown runs 0, 1, 0, 0, 1, 0.
            this.animTime += 0.8f;
            if (this.animTime >= spriteAnim.getItemCount()) this.animTime = 0;
            spriteAnim.setItemIndex((int) this.animTime);
        }
    }
}
