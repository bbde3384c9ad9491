/*
 * Each test starts its own host and reaches the garage through toGarage, then checks which window
 * is on top after a prompt's button. CoinsNotEnoughWindow is brought up through Nodes.show;
 * RateWindow comes from ClientBuilder.onHighScore run through Nodes.onGl.
 */
package ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quadelio.dkpvvx.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.garage.Nodes;
import app.pkg.ClientBuilder;

/** The coins-not-enough and rate prompts. */
@RunWith(RobolectricTestRunner.class)
public class PromptWindowTest {

    /**
     * Ten frames let the start screen come up before play_a is tapped; the 30 after it let the
     * garage window take the top.
     */
    private static GameHost toGarage() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        return host;
    }

    /**
     * Every tap is followed by 30 frames, so the window change has settled before the check.
     */
    private static void tap(GameHost host, String region) {
        host.tap(Nodes.region(host.top(), region));
        host.frames(30);
    }

    /**
     * Shared by the rate tests and handed to Nodes.onGl rather than run on the test thread.
     */
    private static final Runnable HIGH_SCORE = new Runnable() {
        @Override
        public void run() {
            ClientBuilder.onHighScore();
        }
    };

    @Test
    public void coinsNotEnoughYesOpensTheCoinStoreAndNoCloses() {
        GameHost host = toGarage();
        Nodes.show(host, "CoinsNotEnoughWindow");
        tap(host, "btn_no");
        assertEquals("SelectMoto", host.top().getName());
        Nodes.show(host, "CoinsNotEnoughWindow");
        tap(host, "btn_yes");
        // Yes replaces the prompt with the coin store.
        assertEquals("StoreWindow", host.top().getName());
    }

    @Test
    public void rateOpensTheStorePageAndIsNotAskedAgain() {
        GameHost host = toGarage();
        Nodes.onGl(host, HIGH_SCORE);
        host.frames(30);
        assertEquals("RateWindow", host.top().getName());
        tap(host, "btn_rate");
        assertTrue(shadowOf(host.activity).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        assertEquals("SelectMoto", host.top().getName());
        // A second high score after rating must leave the garage on top: the prompt is not shown
        // again.
        Nodes.onGl(host, HIGH_SCORE);
        host.frames(30);
        assertEquals("SelectMoto", host.top().getName());
    }

    @Test
    public void laterPutsTheRatePromptOff() {
        GameHost host = toGarage();
        Nodes.onGl(host, HIGH_SCORE);
        host.frames(30);
        tap(host, "btn_later");
        assertEquals("SelectMoto", host.top().getName());
        // Likewise after later: a second high score in the same run brings no prompt.
        Nodes.onGl(host, HIGH_SCORE);
        host.frames(30);
        assertEquals("SelectMoto", host.top().getName());
    }
}
