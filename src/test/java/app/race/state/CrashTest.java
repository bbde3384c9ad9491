/*
 * Drives one crash through the running game and checks the score handling that follows. It marks
 * the tutorial done in the default shared preferences, walks the title menu and bike select into a
 * race, and empties the traffic. It then forces a score and places a sedan 150 units ahead of the
 * bike in its lane, polling frames until the race reports state 4. Next it checks that the rider's
 * first animation channel advances and the skin vertex buffer changes. Finally it waits out the
 * game-over timer and checks state 2, the shown windows, and the best score, coins and crystals.
 * The static GameConfig and PlayerData singletons carry these values between the game and the
 * asserts.
 */
package app.race.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.FloatBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.anim.Component;
import app.bike.Car;
import app.bike.CarType;
import app.config.GameConfig;
import app.garage.Nodes;
import app.player.PlayerData;
import app.scene.DrawableNode;
import app.scene2.SceneController;
import app.ui.AnimWindow;
import com.quadelio.dkpvvx.GameHost;
import geometry.Vector3;

/** A crash: the rider animation plays, then the game-over panel saves the best score and pays out. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /**
     * Linear scan by window name that returns on the first match; an empty list gives false.
     */
    private static boolean shows(List<AnimWindow> windows, String name) {
        for (AnimWindow w : windows) {
            if (w.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void crashShowsGameOverWithBestScoreCoinsAndCrystals() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The "_preferences" file is the default preferences file, and commit writes
        // synchronously, so the flag is stored before GameHost.start reads it; without it the race
        // would start as the tutorial.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorialDone", true).commit();
        GameHost host = GameHost.start();
        host.frames(10);
        // (240, 640) is the Play button on the title menu, which leads to bike select.
        host.tap(240, 640);
        host.frames(30);
        Nodes.tap(host, (DrawableNode) Nodes.field(host.top(), "startButton"));
        host.frames(35);
        RacingEngine race = (RacingEngine) SceneController.getInstance().getCurrentScene();
        // Emptied so the only car that can end the run is the one placed below.
        race.traffic.reset();
        host.frames(20);

        // A long run's score, then a car straight ahead in the bike's lane.
        GameConfig.score = 120000;
        Car car = race.traffic.spawnCar(CarType.Sedan);
        // Same x as the bike and 150 further along y, so the bike rides into it.
        car.respawn(0, new Vector3(race.bike.getBikeNode().getPosition().x, race.bike.getBikeNode().getPosition().y + 150, 0), null);
        // Bounded at 30 frames and stops as soon as the crash state is reached; the assert below
        // reports a miss instead of looping forever.
        for (int i = 0; i < 30 && race.getState() != 4; i++) {
            host.frames(1);
        }
        assertEquals(4, race.getState());

        // The rider's crash clip plays and the skin follows the bones.
        Component channel = race.rider.getRig().getAnimation().channels.get(0);
        int frame = channel.getFrameIndex();
        FloatBuffer skin = race.rider.getRig().getRoot().getMesh().getGeometry().getVertexData().getPositions().getBuffer();
        // Absolute get leaves the buffer position alone, so the same buffer can be read again
        // after the frames for comparison.
        float[] before = new float[skin.capacity()];
        skin.get(0, before);
        host.frames(15);
        assertTrue(channel.getFrameIndex() > frame);
        float[] after = new float[skin.capacity()];
        skin.get(0, after);
        // Compared as strings because assertNotEquals on two float arrays would only compare
        // references.
        assertNotEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(after));

        // GameOverTask fires on its timer two seconds after the crash.
        Thread.sleep(2100);
        // The sleep gives the two-second timer thread a 100 ms margin; the frames then let the
        // game-over windows open.
        host.frames(40);
        assertEquals(2, race.getState());
        assertTrue(shows(host.windows(), "GameOver"));
        assertTrue(shows(host.windows(), "RateWindow"));
        // Read back rather than using 120000, because the score kept rising in the frames before
        // the crash; the int cast truncates.
        int score = (int) GameConfig.score;
        assertEquals(score, PlayerData.getInstance().getBestScore());
        // Example: 120000^1.5 is about 41,569,219, divided by 10000 that is 4156.9, truncated to
        // 4156 coins.
        assertEquals((int) ((float) Math.pow(score, 1.5f) / 10000), PlayerData.getInstance().getCoins());
        assertEquals(2, PlayerData.getInstance().getCrystals());

        // "Later" on the rate prompt, then Continue: back to the bike select.
        Nodes.tap(host, Nodes.region(host.top(), "btn_later"));
        host.frames(30);
        Nodes.tap(host, Nodes.region(host.top(), "btn_continue_normal"));
        host.frames(40);
        assertEquals("SelectMotoScene", host.scene().getName());
    }
}
