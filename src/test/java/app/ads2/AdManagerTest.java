/*
 * Tests the ad manager's callbacks when no ad is available. Each test starts a plain activity,
 * initialises the manager and records which listener callbacks fire. With no ad, the rewarded path
 * must still call onAdReward once, and a game-over request must call nothing. The play counter
 * must report closed on every play while its stored count climbs and then wraps.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;

import app.overlay.OverlayLauncher;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad gates the game waits on, with the ad SDK stand-ins (no ad ever loads). */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.setActivity(activity);
        AdManager.initialize();
        AdManager.setListenerOnUi(new GameListener() {
            public void onAdClosed() { heard.add("closed"); }
            public void onAdReward() { heard.add("reward"); }
            public void onAdShown() { heard.add("shown"); }
        });
    }

    @Test
    public void playWithNoAdGoesOnThroughTheRewardOnce() {
        AdManager.showInterstitialWithReward();
        assertEquals(Arrays.asList("reward"), heard);
    }

    @Test
    public void gameOverAdRequestGivesNoReward() {
        AdManager.requestAdsOnUi();
        assertEquals(new ArrayList<String>(), heard);
    }

    @Test
    public void countPlayClosesEachTimeAndWrapsTheStoredCount() {
        // The play count lives in the overlay launcher's shared preferences, under the key read
        // below.
        SharedPreferences prefs = OverlayLauncher.getPreferences(activity);
        for (int i = 0; i < 4; i++)
            AdManager.countPlay();
        // the fourth play (stored count 3) finds no rewarded ad and goes on
        assertEquals(4, prefs.getInt("CoulayGame", -1));
        // The fifth play takes the stored count from 4 back to 0.
        AdManager.countPlay();
        assertEquals(0, prefs.getInt("CoulayGame", -1));
        // Each play reports closed exactly once, whether or not an ad was attempted.
        assertEquals(Arrays.asList("closed", "closed", "closed", "closed", "closed"), heard);
    }
}
