/*
 * Drives the game-over payout through the real window manager: the static GameConfig.score is set
 * before each showWindow, then saved coins, crystals and best score are read from PlayerData. The
 * two scores sit on either side of the crystal threshold. PlayerData is not reset between the two
 * showings, so coins accumulate across them.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.GameConfig;
import app.player.PlayerData;
import app.ui.WindowManager;
import com.quadelio.dkpvvx.GameHost;

/** The game-over payout at its edges: coins = score^1.5/10000, one crystal per full 50000, the crystal row only from 50000. */
@RunWith(RobolectricTestRunner.class)
public class GameOverPanelTest {

    @Test
    public void crystalsStartAtFiftyThousandAndCloseGoesToBikeSelect() {
        GameHost host = GameHost.start();
        host.frames(10);
        WindowManager windows = host.scene().getWindowManager();

        GameConfig.score = 49999;
        windows.showWindow("GameOver");
        host.frames(30);
        // 49999^1.5 is about 11180116, and dividing by 10000 gives 1118.01, which rounds down to
        // 1118.
        assertEquals(1118, PlayerData.getInstance().getCoins());
        assertEquals(0, PlayerData.getInstance().getCrystals());
        assertNull(Nodes.region(host.top(), "icon_crystal"));
        assertEquals(49999, PlayerData.getInstance().getBestScore());
        // popWindow closes the panel, so the next showWindow opens a fresh one that pays out
        // again.
        windows.popWindow();
        host.frames(30);

        GameConfig.score = 50000;
        windows.showWindow("GameOver");
        host.frames(30);
        // 50000^1.5 / 10000 is about 1118.03, which also gives 1118 and is added to the first
        // payout.
        assertEquals(1118 + 1118, PlayerData.getInstance().getCoins());
        assertEquals(1, PlayerData.getInstance().getCrystals());
        assertNotNull(Nodes.region(host.top(), "icon_crystal"));
        assertEquals(50000, PlayerData.getInstance().getBestScore());

        Nodes.tap(host, Nodes.region(host.top(), "btn_close_normal"));
        host.frames(40);
        assertEquals("SelectMotoScene", host.scene().getName());
    }
}
