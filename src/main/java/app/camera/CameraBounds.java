/*
 * Contact state lives in two sets of ordered body pairs: near for pairs within the wider test, and
 * touching for overlapping ones. A callback fires only when a pair is first added. Pairs of cars
 * are keyed in list order, and pairs with the bike put the bike first. Two flags hold the edge
 * state for both edges together.
 */
package app.camera;

import java.util.ArrayList;
import java.util.HashSet;

import physics.Camera;

/**
 * The race's physics world: the bike's body (bikeBody), the car bodies, and the side edges minX and
 * maxX. update() steps the car bodies against each other; stepBike() steps the bike against the
 * edges and the cars. A contact is reported once, when it begins: onCollide when two boxes come
 * within NEAR of each other (or the bike comes within NEAR of an edge), onSeparate when they
 * overlap (or the bike crosses an edge).
 */
public class CameraBounds {
    /** How close two boxes come before onCollide. */
    static final float NEAR = 40.0F;
    public float minX;
    public float maxX;
    public Camera bikeBody;
    private final ArrayList<Camera> bodies = new ArrayList<>();
    private final HashSet<Pair> near = new HashSet<>();
    private final HashSet<Pair> touching = new HashSet<>();
    private boolean edgeNear;
    private boolean edgeCrossed;

    public void add(Camera body) {
        this.bodies.add(body);
    }

    public void remove(Camera body) {
        if (!this.bodies.remove(body)) {
            return;
        }
        // Clearing the removed body's pairs lets a reused body report its contacts afresh when it
        // is added again.
        this.near.removeIf(p -> p.a == body || p.b == body);
        this.touching.removeIf(p -> p.a == body || p.b == body);
    }

    public void update() {
        if (this.bikeBody != null) {
            // Every body's onFinish runs before any pair is tested.
            this.bikeBody.onFinish();
        }
        for (int i = 0; i < this.bodies.size(); i++) {
            this.bodies.get(i).onFinish();
        }
        for (int i = 0; i < this.bodies.size(); i++) {
            // j starts after i, so each pair is tested once.
            for (int j = i + 1; j < this.bodies.size(); j++) {
                step(this.bodies.get(i), this.bodies.get(j), true);
            }
        }
    }

    /**
     * Steps the pair: onCollide when they come near, onSeparate when their boxes begin to overlap;
     * to b as well when both.
     */
    private void step(Camera a, Camera b, boolean both) {
        Pair key = new Pair(a, b);
        // Falling out of the wider test clears both sets, so the next approach fires both
        // callbacks again.
        if (!a.shape.overlaps(b.shape, NEAR / 2.0F)) {
            this.near.remove(key);
            this.touching.remove(key);
            return;
        }
        if (this.near.add(key)) {
            a.onCollide(a, b);
            if (both) {
                b.onCollide(b, a);
            }
        }
        // A pair that stops overlapping but stays near is cleared from touching only, so
        // overlapping again fires onSeparate again but not onCollide.
        if (!a.shape.overlaps(b.shape, 0.0F)) {
            this.touching.remove(key);
        } else if (this.touching.add(key)) {
            a.onSeparate(a, b);
            if (both) {
                b.onSeparate(b, a);
            }
        }
    }

    public void stepBike() {
        Camera bike = this.bikeBody;
        if (bike == null) {
            return;
        }
        float left = bike.shape.center.x - bike.shape.halfX;
        float right = bike.shape.center.x + bike.shape.halfX;
        // Example with minX 0: a left side at 30 is near (below 40) but not crossed; at -5 it is
        // crossed. The flag stays set while either edge is near, so reaching the other edge zone
        // without leaving the first fires nothing new.
        boolean edgeNearNow = left < this.minX + NEAR || right > this.maxX - NEAR;
        if (edgeNearNow && !this.edgeNear) {
            bike.onCollide(bike, null);
        }
        this.edgeNear = edgeNearNow;
        boolean crossed = left < this.minX || right > this.maxX;
        if (crossed && !this.edgeCrossed) {
            bike.onSeparate(bike, null);
        }
        this.edgeCrossed = crossed;
        for (int i = 0; i < this.bodies.size(); i++) {
            // With both false only the bike hears of the contact; the car's callbacks don't run.
            step(bike, this.bodies.get(i), false);
        }
    }

    /** Two bodies in contact (equal when the same two bodies, in the same order). */
    private record Pair(Camera a, Camera b) {
    }
}
