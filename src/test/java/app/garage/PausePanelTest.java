/*
 * Starts an endless race by marking the tutorial done in shared preferences and tapping through
 * the menu and bike select at fixed screen points. It then pauses and resumes through the HUD
 * button and Back, and leaves through Retry and Menu. After each step it checks the race state
 * from the current RacingEngine and the name of the top window, stepping frames so the panel's
 * show and hide animations finish. GameConfig.distance shows whether the race moves on while
 * paused.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.GameConfig;
import app.race.state.RacingEngine;
import app.scene2.SceneController;
import com.quadelio.dkpvvx.GameHost;

/** The pause panel: pause by the HUD button and by Back; Resume, Retry and Menu. */
@RunWith(RobolectricTestRunner.class)
public class PausePanelTest {
    private GameHost host;

    /** Title menu -> Play -> bike select -> Start: the endless run (the tutorial is marked done). */
    private void startGame() {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written before GameHost.start, so the first read already sees the tutorial
        // as done; commit writes synchronously, unlike apply.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorialDone", true).commit();
        host = GameHost.start();
        host.frames(10);
        host.tap(240, 640);
        host.frames(30);
        startRace();
    }

    private void startRace() {
        // This fixed screen point on bike select is expected to hit Start; the scene check fails
        // if the layout moves the button.
        host.tap(240, 750);
        host.frames(30);
        assertEquals("GameScene", host.scene().getName());
    }

    private int raceState() {
        // The current scene is cast to RacingEngine, so this only works while a race scene is
        // current.
        return ((RacingEngine) SceneController.getInstance().getCurrentScene()).getState();
    }

    private void pauseByButton() {
        host.tap(Nodes.region(SceneController.getInstance().getGamePanel(), "pause_a"));
        host.frames(40);
        assertEquals("PausePanel", host.top().getName());
    }

    @Test
    public void pauseByButtonOrBackAndResume() {
        startGame();
        host.tap(Nodes.region(SceneController.getInstance().getGamePanel(), "pause_a"));
        host.frames(1);
        assertEquals("PausePanel", host.top().getName());
        assertEquals(3, raceState());
        // While the show animation runs the panel takes no touches.
        host.tap(Nodes.region(host.top(), "resume_a"));
        // The state is still 3 because the tap arrived before any frame let the panel finish
        // opening.
        assertEquals(3, raceState());
        host.frames(40);
        host.tap(Nodes.region(host.top(), "resume_a"));
        host.frames(30);
        assertEquals("GamePanel", host.top().getName());
        assertEquals(1, raceState());
        host.touch(MotionEvent.ACTION_DOWN, 240, 400);
        host.frames(5);
        float distance = GameConfig.distance;
        host.frames(10);
        // Distance is sampled after the touch has had five frames, then compared ten frames later,
        // so it must grow while the race runs.
        assertTrue(GameConfig.distance > distance);
        host.touch(MotionEvent.ACTION_UP, 240, 400);

        host.key(KeyEvent.KEYCODE_BACK, 50);
        host.frames(40);
        assertEquals("PausePanel", host.top().getName());
        assertEquals(3, raceState());
        distance = GameConfig.distance;
        host.frames(5);
        // An unchanged distance over five frames shows that a paused race does not advance.
        assertEquals(distance, GameConfig.distance, 0.0F);
        // Pressing Back while the panel is up closes it, the same as Resume.
        host.key(KeyEvent.KEYCODE_BACK, 50);
        host.frames(30);
        assertEquals("GamePanel", host.top().getName());
        assertEquals(1, raceState());
    }

    @Test
    public void retryAfterTheAdAndMenuGoToBikeSelect() {
        startGame();
        pauseByButton();
        host.tap(Nodes.region(host.top(), "retry_a"));
        host.frames(30);
        // Retry leads to bike select rather than straight into a new race.
        assertEquals("SelectMotoScene", host.scene().getName());

        // startRace taps Start from bike select directly, so the second pause happens in a fresh
        // race.
        startRace();
        pauseByButton();
        host.tap(Nodes.region(host.top(), "menu2_a"));
        host.frames(30);
        assertEquals("SelectMotoScene", host.scene().getName());
    }
}
