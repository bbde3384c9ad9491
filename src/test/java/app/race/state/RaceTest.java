/*
 * Exercises the endless race through GameHost. startRace writes the preferences, goes from the
 * title menu through bike select into GameScene, and empties the traffic so each test places its
 * own cars. The helpers read the bike position, the lowest road piece and panel banners by field
 * name. framesUntil advances one frame at a time until a condition holds, so limits are in frames
 * while the game runs on wall-clock time. The tests read state 1 while riding and 4 after a crash.
 * The @After hook cancels a pending game-over timer so it cannot fire into a later test.
 */
package app.race.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.content.Context;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bike.Car;
import app.bike.CarType;
import app.bike.MotorbikeController;
import app.config.GameConfig;
import app.config.TrackSegment;
import app.game.hud.PulseSprite;
import app.garage.GamePanel;
import app.scene.DrawableNode;
import app.scene2.SceneController;
import app.scene3.Node3D;
import app.garage.Nodes;
import com.quadelio.dkpvvx.GameHost;
import geometry.Vector3;

/** The race: title menu, bike select's Start, then input through the activity and the sensor shadow. */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    private GameHost host;
    /**
     * Set by startRace; it stays null if startRace fails before reaching the scene, which
     * cancelGameOver allows for.
     */
    private RacingEngine race;

    /** Title menu -> Play -> bike select -> Start: the endless run (the tutorial is marked done). */
    private void startRace(int bestScore) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The stored best score decides whether the new-high-score banner can show: 5 is passed at
        // once, 1000000 never within a test.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorialDone", true).putInt("bestScore", bestScore).commit();
        host = GameHost.start();
        host.frames(10);
        host.tap(240, 640);
        host.frames(30);
        DrawableNode start = (DrawableNode) Nodes.field(host.top(), "startButton");
        host.tap(start);
        host.frames(5);
        assertEquals("GameScene", host.scene().getName());
        race = (RacingEngine) SceneController.getInstance().getCurrentScene();
        // With tutorialDone set, the race is the endless DistanceRunState and not the tutorial.
        assertTrue(race instanceof DistanceRunState);
        // No traffic but the cars a test places.
        race.traffic.reset();
        race.traffic.applySegment(GameConfig.segment);
    }

    /** A crash's game over is two seconds off (a timer thread); it belongs to this test's race only. */
    @After
    public void cancelGameOver() {
        // Both checks matter: race is null if startRace failed early, and the timer is null when
        // no crash happened. Nulling the field makes a second call do nothing.
        if (race != null && race.gameOverTimer != null) {
            race.gameOverTimer.cancel();
            race.gameOverTimer = null;
        }
    }

    private Vector3 bike() {
        return race.bike.getBikeNode().getPosition();
    }

    /** Where the nearest road piece starts. */
    private float firstRoadPiece() {
        Node3D road = race.road.getRoot();
        // Starts at Float.MAX_VALUE, so a road with no children returns MAX_VALUE. Otherwise the
        // result is the smallest child y, which rises once the rear piece is removed.
        float y = Float.MAX_VALUE;
        for (int i = 0; i < road.getChildCount(); i++) {
            y = Math.min(y, road.getChild(i).getPosition().y);
        }
        return y;
    }

    /** A car of the pool put on the road at (x, bike's y + ahead), at its lane's speed. */
    private void carAt(float x, float ahead) {
        Car car = race.traffic.spawnCar(CarType.Sedan);
        car.respawn(0, new Vector3(x, bike().y + ahead, 0), null);
    }

    private PulseSprite banner(String name) throws Exception {
        GamePanel panel = SceneController.getInstance().getGamePanel();
        return (PulseSprite) Nodes.field(panel, name);
    }

    /** Runs frames until the condition holds, at most max; the game clock is the wall clock. */
    private boolean framesUntil(BooleanSupplier condition, int max) {
        // The condition is checked before each frame, so one that already holds costs no frames.
        // The final check gives the result after at most max frames.
        for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
            host.frames(1);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void shortRace() throws Exception {
        startRace(5);
        // Recorded so the later wait can detect that the rearmost piece was taken away.
        float road = firstRoadPiece();
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        host.frames(10);
        // Holding the touch is what sets the accelerating flag; releasing it clears the flag
        // again.
        assertTrue(GameConfig.accelerating);
        int speed = GameConfig.speed;
        float distance = GameConfig.distance;
        float score = GameConfig.score;
        // The best score (5) is passed at once: the banner shows.
        PulseSprite banner = banner("newHighScoreLabel");
        assertTrue(framesUntil(() -> banner.isVisible(), 30));
        // The bike leaves the first road piece behind: it is taken away, the road goes on ahead.
        assertTrue(framesUntil(() -> firstRoadPiece() > road, 600));
        assertTrue(GameConfig.speed > speed);
        assertTrue(GameConfig.distance > distance);
        assertTrue(GameConfig.score > score);
        // Shown once per race: once it has ended it does not come back, though the score keeps rising.
        assertTrue(framesUntil(() -> !banner.isVisible(), 600));
        assertFalse(framesUntil(() -> banner.isVisible(), 30));
        host.touch(MotionEvent.ACTION_UP, 240, 400);
        host.frames(2);
        assertFalse(GameConfig.accelerating);

        float x = bike().x;
        // Only the distance moved is asserted (over 10 units within 200 frames), not the
        // direction.
        host.tilt(-5.0F);
        assertTrue(framesUntil(() -> Math.abs(bike().x - x) > 10.0F, 200));
        // Tilt reset and two frames pass so the bike holds its x before a car is put in its lane.
        host.tilt(0.0F);
        host.frames(2);

        // Same x, 300 ahead: straight into the car, so the state must reach 4.
        carAt(bike().x, 300.0F);
        assertTrue(framesUntil(() -> race.getState() == 4, 200));
    }

    @Test
    public void passingACarCloseByScoresANearMiss() throws Exception {
        startRace(1000000);
        host.frames(20);
        DrawableNode layer = (DrawableNode) Nodes.field(SceneController.getInstance().getGamePanel(), "scorePopups");
        // The popup checked is the layer's first child, taken before the car is placed.
        DrawableNode popup = layer.getChild(0);
        // 122 to the side and 20 ahead: close enough to score a near miss without touching, so the
        // state stays 1.
        carAt(bike().x + 122.0F, 20.0F);
        float score = GameConfig.score;
        assertTrue(framesUntil(() -> GameConfig.score - score >= 100.0F, 100));
        assertEquals(1, race.getState());
        // The "+points" popup rises for 300 ms, then fades out until 600 ms and hides.
        long shown = System.currentTimeMillis();
        assertTrue(popup.isVisible());
        assertTrue(framesUntil(() -> !popup.isVisible(), 600));
        // More than 400 ms shows the popup lasts past its 300 ms rise and into the fade before it
        // hides.
        assertTrue(System.currentTimeMillis() - shown > 400);
    }

    @Test
    public void touchingCarsEndTheLowerTwentyBelowAndTheUpperThreeAboveEitherWay() throws Exception {
        startRace(1000000);
        Car ahead = race.traffic.spawnCar(CarType.Sedan);
        Car behind = race.traffic.spawnCar(CarType.Sedan);
        // The collider centres put the two sedans 100 apart along y, so "ahead" is the one at
        // 3000.
        ahead.collider.shape.center.y = 3000.0F;
        behind.collider.shape.center.y = 2900.0F;
        // Both velocities are read by field name and changed in place; the asserts read the same
        // objects after onSeparate.
        Vector3 aheadSpeed = (Vector3) Nodes.field(ahead, "velocity");
        Vector3 behindSpeed = (Vector3) Nodes.field(behind, "velocity");
        // Each pass resets both speeds to 200 so the second pass does not start from the first's
        // results.
        for (Car reporter : new Car[] {ahead, behind}) {
            aheadSpeed.y = 200.0F;
            behindSpeed.y = 200.0F;
            Car other = reporter == ahead ? behind : ahead;
            reporter.collider.onSeparate(reporter.collider, other.collider);
            // Whichever car reports the separation, the car ahead gets +3 (203) and the car behind
            // gets -20 (180).
            assertEquals(203.0F, aheadSpeed.y, 0.0F);
            assertEquals(180.0F, behindSpeed.y, 0.0F);
        }
    }

    @Test
    public void ridingOffTheRoadWarnsThenCrashes() throws Exception {
        startRace(1000000);
        host.frames(20);
        DrawableNode warning = (DrawableNode) Nodes.field(SceneController.getInstance().getGamePanel(), "edgeWarning");
        host.tilt(-9.0F);
        boolean warned = false;
        // Runs while the state stays 1, up to 1000 frames. The warning is ORed in every frame
        // because it may hide again before the crash.
        for (int i = 0; i < 1000 && race.getState() == 1; i++) {
            host.frames(1);
            warned |= warning.isVisible();
        }
        assertTrue(warned);
        assertEquals(4, race.getState());
        // Crashed at the road's edge (x = +-198), far out of the outer lane (x = +-122).
        assertTrue(Math.abs(bike().x) > 160.0F);
    }

    @Test
    public void trafficFollowsTheStagesWeights() throws Exception {
        startRace(1000000);
        race.traffic.applySegment(new TrackSegment(70.0F, 120.0F, 1.0F, 0, 0, 3, 0, 0));
        // One frame after the segment is applied, the traffic node holds the cars it spawned.
        host.frames(1);
        // Factor 1: four cars, all of the one type weighted, 2000 to 5000 ahead of the bike.
        Node3D traffic = race.traffic.getNode();
        assertEquals(4, traffic.getChildCount());
        for (int i = 0; i < traffic.getChildCount(); i++) {
            assertEquals("Pickup", traffic.getChild(i).name);
            float ahead = traffic.getChild(i).getPosition().y - bike().y;
            // The 2000–5000 range is widened by 100 on each side to allow for movement during the
            // frame.
            assertTrue(ahead > 1900.0F && ahead < 5100.0F);
        }
    }

    @Test
    public void stagesRiseWithDistance() throws Exception {
        startRace(1000000);
        host.frames(5);
        assertEquals(0, SceneController.getInstance().stage);
        // The distance is set directly instead of ridden, and one frame lets the stage change take
        // effect.
        GameConfig.distance = 560.0F;
        host.frames(1);
        assertEquals(1, SceneController.getInstance().stage);
        // At stage 1 minSpeed is taken straight from segments[1], and the speeding-up banner
        // shows.
        assertEquals(GameConfig.segments[1].minSpeed, MotorbikeController.minSpeed, 0.0F);
        assertTrue(banner("speedingUpLabel").isVisible());
        GameConfig.distance = 1120.0F;
        host.frames(1);
        assertEquals(2, SceneController.getInstance().stage);
        // From stage 2 on, each stage grows the last one: minSpeed by 10.
        assertEquals(GameConfig.segments[1].minSpeed + 10.0F, MotorbikeController.minSpeed, 0.0F);
    }
}
