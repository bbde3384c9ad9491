/*
 * Walks from the start screen into the garage and steps to a bike that is still locked. It then
 * brings up ConfirmBuyWindow twice through Nodes.show and taps one button each time. After each
 * tap it checks that the garage window is back on top and reads the lock state through PlayerData.
 */
package ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadelio.dkpvvx.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bike.SceneManager;
import app.garage.Nodes;
import app.player.PlayerData;

/** The unlock confirmation: yes unlocks the bike shown, no only closes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmBuyWindowTest {

    @Test
    public void noClosesAndYesUnlocksTheShownBike() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        // Each b_you tap moves to another bike, and the loop stops at the first locked one so yes
        // has something to unlock. The test needs at least one locked bike for this loop to end.
        while (PlayerData.getInstance().isUnlocked(SceneManager.getInstance().getCurrentIndex())) {
            host.tap(Nodes.region(host.top(), "b_you"));
            host.frames(10);
        }
        // Fixed here, so both checks refer to the bike shown when the window opens.
        int bike = SceneManager.getInstance().getCurrentIndex();

        Nodes.show(host, "ConfirmBuyWindow");
        host.tap(Nodes.region(host.top(), "btn_no"));
        host.frames(30);
        assertEquals("SelectMoto", host.top().getName());
        assertFalse(PlayerData.getInstance().isUnlocked(bike));

        Nodes.show(host, "ConfirmBuyWindow");
        host.tap(Nodes.region(host.top(), "btn_yes"));
        host.frames(30);
        assertEquals("SelectMoto", host.top().getName());
        assertTrue(PlayerData.getInstance().isUnlocked(bike));
    }
}
