/*
 * A single MediaPlayer is made on the first start that finds sound on, and is kept afterwards.
 * stop and reset do nothing until then. All methods share the object's lock.
 */
package app.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import app.config.GameConfig;
import app.pkg.ClientBuilder;

/**
 * A looping track from the assets, played with MediaPlayer. start plays it (only while sound is on,
 * GameConfig.soundOn), stop pauses it, reset pauses it and goes back to its start. The game thread
 * and the main thread (activity pause) both use it.
 */
public final class MusicPlayer {
    /**
     * Made when the class loads; GameConfig.music holds this same player.
     */
    private static final MusicPlayer instance = new MusicPlayer("sounds/music.ogg");
    private final String path;
    private MediaPlayer player;

    public MusicPlayer(String path) {
        this.path = path;
    }

    /** The game's background music. */
    public static MusicPlayer getInstance() {
        return instance;
    }

    public synchronized void start() {
        // soundOn is read only here, so turning sound off later doesn't stop a track already
        // playing; GameConfig.refreshEnableStatus calls stop for that.
        if (!GameConfig.soundOn)
            return;
        if (player == null) {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(ClientBuilder.assetFile(ClientBuilder.activity, path));
                mp.setLooping(true);
                mp.prepare();
            } catch (IOException | IllegalArgumentException e) {
                // A failed setup releases the half-made player and leaves player null, so the next
                // start tries again.
                mp.release();
                return;
            }
            player = mp;
        }
        if (!player.isPlaying())
            player.start();
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stop() {
        if (player != null && player.isPlaying())
            player.pause();
    }

    public synchronized void reset() {
        stop();
        if (player != null)
            player.seekTo(0);
    }
}
