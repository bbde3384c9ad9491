/*
 * Drives the running game through the chart and loading windows by tapping named regions and
 * pumping frames. The chart test seeds a best score and a rival's score and checks row order by
 * the width of the score text. It then tries the share, sign-in, retry and close buttons. The
 * fling test reads the pager's velocity tracker by reflection to check that a second fling's speed
 * ignores the first fling's moves. The spinner test checks that each frame's transformed bounds
 * are either upright or at 45 degrees.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadelio.dkpvvx.GameHost;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pager.PagerLayer;
import app.pager.VelocityTracker;
import app.player.PlayerData;
import app.scene.DrawableNode;
import app.scroll.ScrollLayer;
import games.Leaderboard;
import geometry.Rect;

/** The weekly chart and the loading panel, shown by name. */
@RunWith(RobolectricTestRunner.class)
public class ChartWindowTest {

    @Test
    public void chartRanksThePlayersBestAmongTheBoardAndRetryGoesToBikeSelect() {
        GameHost host = GameHost.start();
        host.frames(10);
        PlayerData.getInstance().saveBestScore(12345);
        Leaderboard.getInstance().submitScore("rival", 500);
        Nodes.show(host, "ChartWindow");
        DrawableNode chart = list(host).getContent();
        // Two rows: the player's saved best score and the rival's submitted score.
        assertEquals(2, chart.getChildCount());
        // Rows are best first: the player's five-digit score before the rival's three digits.
        assertTrue(chart.getChild(0).getChild(1).getWidth() > chart.getChild(1).getChild(1).getWidth());

        host.tap(Nodes.region(host.top(), "btnfont_share"));
        host.frames(5);
        // Share leaves the chart on top.
        assertEquals("ChartWindow", host.top().getName());
        // The sign-in button only clicks: the window and its login prompt stay.
        host.tap(Nodes.region(host.top(), "btn_bigfb_normal"));
        host.frames(5);
        assertEquals("ChartWindow", host.top().getName());
        assertTrue(Nodes.region(host.top(), "promptloginfb") != null);
        host.tap(Nodes.region(host.top(), "btnfont_retry"));
        host.frames(30);
        // Retry leaves the chart for the bike select scene.
        assertEquals("SelectMotoScene", host.scene().getName());

        // Close, shown over the bike select, closes the chart there.
        Nodes.show(host, "ChartWindow");
        assertEquals("ChartWindow", host.top().getName());
        host.tap(Nodes.region(host.top(), "btn_close_normal"));
        host.frames(30);
        assertEquals("SelectMotoScene", host.scene().getName());
        // Close returns to the bike select window on the same scene instead of changing scene.
        assertEquals("SelectMoto", host.top().getName());
    }

    @Test
    public void aFlingSoonAfterAnotherTakesItsSpeedFromItsOwnMovesOnly() throws Exception {
        GameHost host = GameHost.start();
        host.frames(10);
        Nodes.show(host, "ChartWindow");
        ScrollLayer list = list(host);
        float[] at = Nodes.screen(list);
        // The tracker and its velocity field are private, so the test reads them by reflection;
        // renaming either field breaks it.
        java.lang.reflect.Field tracker = PagerLayer.class.getDeclaredField("velocityTracker");
        tracker.setAccessible(true);
        java.lang.reflect.Field velocity = VelocityTracker.class.getDeclaredField("velocity");
        velocity.setAccessible(true);
        // First fling: pressed 60 px below the list's screen position and moved up by 30 px per
        // step.
        fling(host, at[0], at[1] + 60, -30, 1000);
        float up = velocity.getFloat(tracker.get(list));
        // Pressed again 60 ms after the last move of the first fling, and flung the other way.
        fling(host, at[0], at[1] - 60, 30, 1100);
        // The second speed must be equal and opposite to the first; any sample left over from the
        // earlier fling would change it.
        assertEquals(-up, velocity.getFloat(tracker.get(list)), 0.01f);
    }

    /** The chart's list: the window's scroll layer. */
    private static ScrollLayer list(GameHost host) {
        // If several children are scroll layers, the last one wins; with none, the result is null.
        ScrollLayer list = null;
        for (int i = 0; i < host.top().getChildCount(); i++) {
            if (host.top().getChild(i) instanceof ScrollLayer) {
                list = (ScrollLayer) host.top().getChild(i);
            }
        }
        return list;
    }

    /** Down, four moves of dy pixels 10 ms apart, and up, from time t. */
    private static void fling(GameHost host, float x, float y, float dy, long t) {
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Moves 1 to 4 each add dy, and the up event repeats the fourth position. With dy -30,
            // the touch ends 120 px above the start, and the up comes 50 ms after the down.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, x, y + dy * Math.min(i, 4), 0);
            host.activity.dispatchTouchEvent(e);
            e.recycle();
        }
        // One frame follows each gesture.
        host.frames(1);
    }

    @Test
    public void loadingSpinnerTurnsIn45DegreeSteps() {
        GameHost host = GameHost.start();
        host.frames(10);
        Nodes.show(host, "LoadingPanel");
        DrawableNode spinner = Nodes.region(host.top(), "rotate");
        float w = spinner.getWidth();
        float h = spinner.getHeight();
        Rect bounds = new Rect(0, 0);
        boolean turned = false;
        for (int i = 0; i < 12; i++) {
            host.frames(1);
            spinner.getTransformedBounds(bounds);
            // An upright spinner's bounds match its width, or its height when turned 90 degrees.
            boolean straight = Math.abs(bounds.width - w) < 0.01f || Math.abs(bounds.width - h) < 0.01f;
            // At 45 degrees, the box width is (w + h) × cos 45°; a 20×10 spinner gives about
            // 21.21.
            boolean diagonal = Math.abs(bounds.width - (w + h) * 0.70710677f) < 0.01f;
            assertTrue(straight || diagonal);
            turned |= diagonal;
        }
        // At least one of the twelve frames must be diagonal, which proves the spinner turns.
        assertTrue(turned);
    }
}
