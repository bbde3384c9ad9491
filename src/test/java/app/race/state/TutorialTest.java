/*
 * Runs the first race without the tutorialDone preference, so the race scene is a CampaignRunState
 * in tutorial mode. Holding a touch walks it through hints found by their atlas region names on
 * the top window. Tapping its start button then leaves tutorial mode, puts the race in state 1 and
 * unlocks the campaign in ClientBuilder. Pausing, going to the menu and starting again then gives
 * a DistanceRunState.
 */
package app.race.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.garage.Nodes;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene2.SceneController;
import com.quadelio.dkpvvx.GameHost;

/** The first race is the tutorial: its four hints, then its start button begins the endless run. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private GameHost host;

    /** Runs frames until the hint drawn with region shows on the race HUD. */
    private DrawableNode waitFor(String region, int maxFrames) {
        // The region is checked before each frame, with one last lookup after maxFrames, so null
        // means the hint never showed; with maxFrames 1 at most one frame runs.
        for (int i = 0; i < maxFrames; i++) {
            DrawableNode node = Nodes.region(host.top(), region);
            if (node != null) {
                return node;
            }
            host.frames(1);
        }
        return Nodes.region(host.top(), region);
    }

    private void startRaceFromGarage() throws Exception {
        Nodes.tap(host, (DrawableNode) Nodes.field(host.top(), "startButton"));
        // 35 frames are allowed for the scene change before GameScene is asserted.
        host.frames(35);
        assertEquals("GameScene", host.scene().getName());
    }

    @Test
    public void tutorialStartButtonBeginsTheEndlessRun() throws Exception {
        host = GameHost.start();
        host.frames(10);
        host.tap(240, 640);
        host.frames(30);
        startRaceFromGarage();
        CampaignRunState race = (CampaignRunState) SceneController.getInstance().getCurrentScene();
        // Emptied so no car can end the tutorial while the hints play.
        race.traffic.reset();
        assertTrue(race.isTutorial());
        assertNotNull(waitFor("help_1", 1));

        // Holding the screen: hold hint, boost hint, tilt hint, then the start button.
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        // The limits grow along the hints, up to 3000 frames, because each hint waits on time
        // spent riding with the touch held.
        assertNotNull(waitFor("help_2", 60));
        assertNotNull(waitFor("help_3", 3000));
        DrawableNode start = waitFor("b_start_a", 400);
        assertNotNull(start);
        host.touch(MotionEvent.ACTION_UP, 240, 400);
        // State 3 holds while the start button waits, and the campaign is still locked until it is
        // tapped.
        assertEquals(3, race.getState());
        assertFalse(ClientBuilder.isCampaignUnlocked());

        Nodes.tap(host, start);
        host.frames(5);
        assertFalse(race.isTutorial());
        assertEquals(1, race.getState());
        assertNull(Nodes.region(host.top(), "b_start_a"));
        assertTrue(ClientBuilder.isCampaignUnlocked());

        // The next race is the endless run: pause, Menu, then Start again.
        Nodes.tap(host, Nodes.region(host.top(), "pause_a"));
        host.frames(30);
        Nodes.tap(host, Nodes.region(host.top(), "menu2_a"));
        host.frames(40);
        assertEquals("SelectMotoScene", host.scene().getName());
        startRaceFromGarage();
        assertTrue(SceneController.getInstance().getCurrentScene() instanceof DistanceRunState);
    }
}
