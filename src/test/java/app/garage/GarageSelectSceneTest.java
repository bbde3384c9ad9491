/*
 * Exercises bike select, reached from the title menu. toGarage taps Play and confirms
 * SelectMotoScene, tap waits out popup animations, and bounds reads a node's rectangle on the
 * canvas for layout checks. The first test pages through the roster, checks the stat bars and
 * starts a race. The second finds a locked bike, tries to buy it with and without enough coins,
 * and checks that the unlock is still there under a new host. Both rely on shared singletons
 * (SceneManager, PlayerData, MotoTable) that keep their state between steps.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadelio.dkpvvx.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.bike.MotoTable;
import app.bike.SceneManager;
import app.player.PlayerData;
import app.scene.DrawableNode;
import geometry.Quaternion;
import geometry.Rect;

/** Bike select and its unlock rules, driven through the activity. */
@RunWith(RobolectricTestRunner.class)
public class GarageSelectSceneTest {

    /**
     * Each test enters the garage through the title menu, the way a player does, and fails early
     * if Play does not reach SelectMotoScene.
     */
    private static GameHost toGarage() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        assertEquals("SelectMotoScene", host.scene().getName());
        return host;
    }

    private static void tap(GameHost host, String region) {
        // The region is looked up on the top window at tap time, so a node rebuilt by the previous
        // tap is found afresh.
        host.tap(Nodes.region(host.top(), region));
        // Popups open and close in 0.4 s.
        host.frames(30);
    }

    /** Where a node lies on the canvas (origin bottom left). */
    private static Rect bounds(Object node) {
        // The zero-sized Rect only receives the result that computeWorldBounds writes into it.
        Rect r = new Rect(0, 0);
        ((DrawableNode) node).computeWorldBounds(r);
        return r;
    }

    @Test
    public void nextNextPrevShowsTheNextBikeAndStartRacesOnIt() {
        GameHost host = toGarage();
        int first = SceneManager.getInstance().getCurrentIndex();
        tap(host, "b_you");
        tap(host, "b_you");
        tap(host, "b_zuo");
        // Two nexts and one prev land one past the start, wrapping modulo motoCount; with five
        // bikes and a first index of 4, shown is 0.
        int shown = (first + 1) % MotoTable.motoCount;
        assertEquals(shown, SceneManager.getInstance().getCurrentIndex());
        // The showroom's turntable has turned the bike since it was shown.
        assertFalse(Quaternion.IDENTITY.equals(SceneManager.getInstance().getCurrentModel().getRotation()));
        // The speed bar is filled in proportion to the roster's best top speed (35).
        float fill = Nodes.region(host.top(), "slide_fg").getWidth() / Nodes.region(host.top(), "slide_bg").getWidth();
        assertEquals(MotoTable.motos[shown].topSpeed / 35f, fill, 1e-4f);
        // The three stats bars stand apart, top to bottom, inside the stats panel.
        List<DrawableNode> bars = Nodes.regions(host.top(), "slide_bg");
        Rect panel = bounds(Nodes.region(host.top(), "value_bg"));
        for (int i = 0; i < 3; i++) {
            Rect bar = bounds(bars.get(i));
            assertTrue(bar.left >= panel.left && bar.left + bar.width <= panel.left + panel.width
                    && bar.top >= panel.top && bar.top + bar.height <= panel.top + panel.height);
            // With the origin at the bottom left, each later bar's top plus height stays below the
            // previous bar's top, so the bars step downward without overlapping.
            assertTrue(i == 0 || bar.top + bar.height < bounds(bars.get(i - 1)).top);
        }

        if (!PlayerData.getInstance().isUnlocked(shown)) {
            // A locked bike shows btn_unlock in place of b_start_a, so it is bought first to make
            // Start available.
            tap(host, "btn_unlock");
        }
        tap(host, "b_start_a");
        host.frames(10);
        assertEquals("GameScene", host.scene().getName());
        // Ends the race's activity, so its GL thread stops before the next test.
        host.controller.pause().stop().destroy();
    }

    @Test
    public void unlockNeedsTheCoinsAndIsKeptAndBackReturnsToMenu() throws Exception {
        GameHost host = toGarage();
        // An owned bike's stamina row, and a locked one's price row, stand clear below its name.
        Rect name = bounds(Nodes.field(host.top(), "carNameLabel"));
        Rect stamina = bounds(Nodes.field(host.top(), "staminaPanel"));
        assertTrue(stamina.top + stamina.height <= name.top);
        // Pages forward until the current bike is locked, which needs at least one locked bike in
        // a fresh roster.
        while (PlayerData.getInstance().isUnlocked(SceneManager.getInstance().getCurrentIndex())) {
            tap(host, "b_you");
        }
        int bike = SceneManager.getInstance().getCurrentIndex();
        // The finally block sets kind back to 0, so the roster is unchanged for later tests even
        // if an assertion fails.
        MotoTable.motos[bike].kind = 100;
        try {
            Rect coin = bounds(Nodes.region(host.top(), "icon_coin"));
            assertTrue(coin.top + coin.height <= bounds(Nodes.field(host.top(), "carNameLabel")).top);
            // Short of coins: the store opens on the coin tab and nothing is bought.
            tap(host, "btn_unlock");
            assertEquals("StoreWindow", host.top().getName());
            assertFalse(PlayerData.getInstance().isUnlocked(bike));
            tap(host, "btn_close_normal");
            assertEquals("SelectMoto", host.top().getName());

            PlayerData.getInstance().addCoins(150);
            tap(host, "btn_unlock");
            assertTrue(PlayerData.getInstance().isUnlocked(bike));
            // With 150 coins added, 50 remain after the purchase, so the bike costs 100 when the
            // coins held before are zero, as this assertion takes them to be.
            assertEquals(50, PlayerData.getInstance().getCoins());
            assertNull(Nodes.region(host.top(), "btn_unlock"));
            assertNotNull(Nodes.region(host.top(), "b_start_a"));

            tap(host, "back_a");
            assertEquals("CoverScene", host.scene().getName());
        } finally {
            MotoTable.motos[bike].kind = 0;
        }

        // A new host reloads saved data, so an unlock and coin total that survive it must have
        // been written out.
        GameHost.start();
        assertTrue(PlayerData.getInstance().isUnlocked(bike));
        assertEquals(50, PlayerData.getInstance().getCoins());
    }
}
