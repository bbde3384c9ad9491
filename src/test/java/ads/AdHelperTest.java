/*
 * Robolectric tests of the game's sound handling through its main activity. The first test plays
 * the click effect, marks it loaded in the shadow sound pool, checks that it played and its stream
 * was recorded, then stops all sounds. The second registers media info for the music file so the
 * shadow player can prepare it, and collects every player created. It then follows the music
 * through the sound switch and the activity's pause and resume.
 */
package ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import app.config.GameConfig;
import com.quadelio.dkpvvx.BelaRacingActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sound: effects play once loaded and stopSounds stops them; the music follows the sound switch. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Test
    public void soundPlaysOnceLoadedAndHideStopsIt() {
        Activity activity = Robolectric.buildActivity(BelaRacingActivity.class).setup().get();
        GameConfig.soundOn = true;
        BelaRacingActivity.playSound(GameConfig.clickSound);
        AdHelper player = GameConfig.getInstance().sfxPlayer;
        String file = new File(activity.getCacheDir(), "sounds/click.ogg").getPath();
        // The effect must already sit in the cache directory with some content; otherwise the path
        // below names nothing.
        assertTrue(new File(file).length() > 0);
        // The shadow pool reports a path as loaded only when told to, so this load callback is
        // what lets the effect play.
        shadowOf(player.pool).notifyPathLoaded(file, true);
        assertTrue(shadowOf(player.pool).wasPathPlayed(file));
        assertTrue(GameConfig.clickSound.isValid());
        assertTrue(player.streams[0] != 0);
        BelaRacingActivity.stopSounds();
        // After stopSounds, every stream slot must be zero; the expected value is an all-zero
        // array of the same length.
        assertArrayEquals(new int[player.streams.length], player.streams);
    }

    @Test
    public void musicFollowsTheSoundSwitch() {
        ActivityController<BelaRacingActivity> controller = Robolectric.buildActivity(BelaRacingActivity.class).setup();
        Activity activity = controller.get();
        String file = new File(activity.getCacheDir(), "sounds/music.ogg").getPath();
        // The shadow player cannot prepare an unregistered file. This registers it with a 1000 ms
        // length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        GameConfig.musicOn = true;
        GameConfig.getInstance().refreshEnableStatus();
        // The refresh must create exactly one player.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // The activity's pause stops the music and its resume brings it back.
        controller.pause();
        assertFalse(players.get(0).isPlaying());
        controller.resume();
        assertTrue(players.get(0).isPlaying());
        GameConfig.musicOn = false;
        GameConfig.getInstance().refreshEnableStatus();
        // Switching the music off in refreshEnableStatus also clears the sound flag.
        assertFalse(GameConfig.soundOn);
        assertFalse(players.get(0).isPlaying());
    }
}
