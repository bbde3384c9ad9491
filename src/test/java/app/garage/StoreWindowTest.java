/*
 * Covers the store window: it is opened on a tab through TabNavigator on the GL thread, its buy
 * buttons are tapped, and its scroll list is dragged with raw touch events. A direct check of
 * OrientedBoxLayout sizing follows. A purchase is checked only by the tier BillingManager records
 * and an unchanged coin count. The drag test finds the ScrollLayer by climbing up from a list
 * item, then compares the content's Y before the drag, during it, and after release.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.quadelio.dkpvvx.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads2.BillingManager;
import app.player.PlayerData;
import app.scene.DrawableNode;
import app.scroll.ScrollLayer;
import layout.OrientedBoxLayout;
import navigation.TabNavigator;

/**
 * The store: opened on its tab, Buy asks billing for the pack, the list scrolls, Close. Its
 * list's box layout spaces items by their scaled sizes, laid out as a column or a row.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreWindowTest {

    @Test
    public void buyAsksBillingForThatPackWhichStaysUnpaid() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        Nodes.onGl(host, new Runnable() {
            @Override
            public void run() {
                // TabNavigator.open runs inside onGl so it happens on the GL thread like the
                // game's own calls, and the 30 frames after it let the window open.
                TabNavigator.open("CoinTab");
            }
        });
        host.frames(30);
        assertEquals("StoreWindow", host.top().getName());
        assertNotNull(Nodes.region(host.top(), "tab_press"));
        // There are five packs; index 2 is the third, and the tier recorded is 3, so tiers count
        // from 1.
        assertEquals(5, Nodes.regions(host.top(), "btn_buy_normal").size());

        int coins = PlayerData.getInstance().getCoins();
        host.tap(Nodes.regions(host.top(), "btn_buy_normal").get(2));
        host.frames(5);
        // The third pack is product racing_coins_3; the stand-in leaves it unpaid (BillingManagerTest
        // covers the paid grant).
        assertEquals(3, BillingManager.coinTier);
        // Unchanged coins show that asking billing grants nothing on its own.
        assertEquals(coins, PlayerData.getInstance().getCoins());

        host.tap(Nodes.region(host.top(), "btn_close_normal"));
        host.frames(30);
        assertEquals("SelectMoto", host.top().getName());
    }

    @Test
    public void theListFollowsADragAndBouncesBack() {
        GameHost host = GameHost.start();
        host.frames(10);
        Nodes.show(host, "StoreWindow");
        DrawableNode list = Nodes.region(host.top(), "Theboothbar");
        // Climbs parents from a list item until it reaches the ScrollLayer that holds it, whose
        // content node is what moves.
        while (!(list instanceof ScrollLayer)) {
            list = (DrawableNode) list.getParent();
        }
        DrawableNode content = ((ScrollLayer) list).getContent();
        float start = content.getY();
        // The drag starts on the second item's screen centre, mapped from canvas to screen by
        // Nodes.screen.
        float[] p = Nodes.screen(Nodes.regions(host.top(), "Theboothbar").get(1));
        long t = SystemClock.uptimeMillis();
        host.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Ten moves of 20 px each, upward on screen since y decreases, add up to 200 px, one move
        // per frame so the layer sees a gradual drag.
        for (int i = 1; i <= 10; i++) {
            host.frames(1);
            host.activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, p[0], p[1] - 20 * i, 0));
        }
        // One more frame applies the last move before dragged is read.
        host.frames(1);
        float dragged = content.getY();
        host.activity.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p[0], p[1] - 200, 0));
        // Ninety frames give the bounce back time to play out after release.
        host.frames(90);
        assertTrue(dragged != start);
        // Dragged 200 px over a list that scrolls less than that: it comes back within bounds.
        assertTrue(Math.abs(content.getY() - start) < Math.abs(dragged - start));
    }

    @Test
    public void aRowIsAsWideAndAColumnAsTallAsItsItemsScaledSizes() {
        for (int orientation = 0; orientation < 2; orientation++) {
            OrientedBoxLayout box = new OrientedBoxLayout(0.0f, 0.0f, 0.0f, orientation);
            DrawableNode big = new DrawableNode();
            big.setSize(10, 10);
            // The big child counts as 20 at scale 2 and the small one as 10, so the main axis is
            // 30 with zero spacing; summing unscaled sizes would give 20.
            big.setScale(2);
            DrawableNode small = new DrawableNode();
            small.setSize(10, 10);
            box.addChild(big);
            box.addChild(small);
            new DrawableNode().addChild(box);
            box.layoutAll();
            // Orientation 1 lays out a row and is measured by width; orientation 0 lays out a
            // column and is measured by height.
            assertEquals(30f, orientation == 1 ? box.getWidth() : box.getHeight(), 1e-5f);
        }
    }
}
