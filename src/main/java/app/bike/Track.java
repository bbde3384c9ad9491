/*
 * update runs the traffic each frame. It moves every car and may start a lane change for cars
 * ahead. It marks cars as passed once they drop below the bike's y and drops cars far behind, then
 * spawns until the road holds the wanted count. spawnCar puts a car's model under the traffic node
 * and its collider into the physics world; removeCar undoes both and recycles the car.
 */
package app.bike;

import java.util.ArrayList;
import java.util.HashMap;

import app.camera.CameraBounds;
import app.config.TrackSegment;
import app.model.io.ModelCache;
import app.scene2.SceneController;
import app.scene3.Node3D;
import files.Files;
import geometry.MathUtils;
import geometry.Vector3;

/**
 * The traffic: keeps factor x CARS cars on the road ahead of the bike, each type drawn by the
 * current segment's spawnWeights, moves them, reports each car the bike passes close by to
 * SceneController.onFinish, and sends cars left behind back to their pool.
 */
public final class Track {
    /** Cars on the road at factor 1. */
    static final int CARS = 4;
    /** A passed car this close sideways is a near miss. */
    static final float NEAR_MISS = 200.0F;
    /** Chance per update that a car ahead of the bike starts changing lanes. */
    static final float LANE_CHANGE = 0.004F;
    /** Cars this far behind the bike are out of sight. */
    static final float BEHIND = 1000.0F;
    /** Paint variants per CarType ordinal; the first is the model's own texture. */
    private static final String[][] PAINTS = {
        {"suv_lv", "suv_zi", "suv_lan"},
        {"sanxiangche_bai", "weiyi"},
        {"Pickup_qing", "Pickup_huang", "Pickup_cheng"},
        {"sanxiangche_paochei", "wood"},
        {"TAXI", "sanxiangche_taxi"}
    };
    /** Per-lane speed shared by the cars of a lane (0 = not chosen yet); see Car.respawn. */
    public static float[] laneSpeeds = new float[3];
    final HashMap<CarType, Car> carPrototypes = new HashMap<>();
    private final CameraBounds world;
    private final CarPoolManager pool = new CarPoolManager(this);
    private final Node3D node = new Node3D("Traffic");
    private final ArrayList<Car> cars = new ArrayList<>();
    private TrackSegment segment;

    public Track(CameraBounds world) {
        this.world = world;
    }

    /** Loads the car models (BelaData/cars.data: one group per CarType, painted body at child 1). */
    public void init() {
        ModelCache cache = ModelCache.getInstance();
        cache.load(Files.get("BelaData/cars.data", 1));
        for (CarType type : CarType.values()) {
            Node3D body = cache.findModel(type.name());
            Car car = new Car(body, (Node3D) body.getChild(1));
            car.carType = type;
            car.addTextures(PAINTS[type.ordinal()]);
            this.carPrototypes.put(type, car);
        }
    }

    public Node3D getNode() {
        return this.node;
    }

    public void applySegment(TrackSegment segment) {
        this.segment = segment;
    }

    /** Takes a car of the type from its pool onto the road; the caller places it (Car.respawn). */
    public Car spawnCar(CarType type) {
        Car car = this.pool.obtain(type);
        // Only a car without a collider gets one, so a car object that already has one reuses it.
        if (car.collider == null) {
            car.collider = new CollisionHandler(car, 0.0F, 0.0F, 80.0F, 180.0F, 0);
            car.collider.entity = car;
            car.collider.sensor = true;
        }
        this.cars.add(car);
        this.node.addChild(car.model);
        this.world.add(car.collider);
        return car;
    }

    public void removeCar(Car car) {
        // A car not on the road is ignored, so removing it twice recycles it only once.
        if (!this.cars.remove(car)) {
            return;
        }
        this.node.removeChild(car.model);
        this.world.remove(car.collider);
        this.pool.recycle(car);
    }

    /** Clears the road for a new race. */
    public void reset() {
        // Removing from the end keeps each removal cheap, and the loop ends once the list is
        // empty. Lane speeds are cleared so the next race picks them again.
        while (!this.cars.isEmpty()) {
            removeCar(this.cars.get(this.cars.size() - 1));
        }
        for (int i = 0; i < laneSpeeds.length; i++) {
            laneSpeeds[i] = 0.0F;
        }
    }

    public void update() {
        // Needs world.bikeBody to be set, with a MotorbikeController as its entity.
        Vector3 bike = ((MotorbikeController) this.world.bikeBody.entity).getBikeNode().getPosition();
        // The loop runs backwards because removeCar deletes from this list; removing the current
        // car shifts only cars already visited.
        for (int i = this.cars.size() - 1; i >= 0; i--) {
            Car car = this.cars.get(i);
            car.update();
            Vector3 position = car.model.getPosition();
            if (position.y > bike.y && MathUtils.random() < LANE_CHANGE) {
                // Lanes 0..2 run from left to right; the outer lanes can only turn inwards.
                if (car.getLane() == 2 || (car.getLane() == 1 && MathUtils.random() < 0.5F)) {
                    car.moveLeft();
                } else {
                    car.moveRight();
                }
            }
            // passed makes this test fire once per car, so a car is reported at most once, on the
            // update it falls behind the bike.
            if (!car.passed && position.y < bike.y) {
                car.passed = true;
                if (MathUtils.abs(position.x - bike.x) < NEAR_MISS) {
                    SceneController.getInstance().onFinish(car);
                }
            }
            if (position.y < bike.y - BEHIND) {
                removeCar(car);
            }
        }
        if (this.segment == null) {
            return;
        }
        int total = 0;
        for (int weight : this.segment.spawnWeights) {
            total += weight;
        }
        // Example: stage 1 has factor 1.3, so (int) (4 * 1.3) = 5 cars are wanted. Cars beyond
        // that count are not removed; they leave as they fall behind. With all weights 0, as in
        // the tutorial's stage, total is 0 and nothing spawns.
        int wanted = (int) (CARS * this.segment.factor);
        while (total > 0 && this.cars.size() < wanted) {
            spawnCar(pickType(total)).respawn(1, null, null);
        }
    }

    /** A type drawn with probability spawnWeights[type] / total. */
    private CarType pickType(int total) {
        // Example with weights 2, 3, 1, 1, 2 (total 9): pick 4 passes the first type (4 - 2 = 2)
        // and stops at the second (2 - 3 = -1), which has a 3 in 9 chance. spawnWeights needs an
        // entry for every CarType.
        int pick = (int) (MathUtils.random() * total);
        CarType[] types = CarType.values();
        for (int i = 0; i < types.length; i++) {
            pick -= this.segment.spawnWeights[i];
            if (pick < 0) {
                return types[i];
            }
        }
        return types[types.length - 1];
    }
}
