/*
 * Keeps playback state on the SoundEffect objects themselves: load stores the pool id in soundId,
 * onLoadComplete sets loaded, and release clears both. The sounds list maps an id reported by the
 * pool back to its effect, and waiting holds effects submitted before their load finished. The
 * streams ring remembers what stopSounds must stop.
 */
package ads;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;

import app.audio.SoundEffect;
import app.config.GameConfig;
import app.pkg.ClientBuilder;

/**
 * The sound-effect player, made by ClientBuilder.createSoundPlayer. submit plays a sound; one not loaded yet
 * is loaded and plays when its load completes. loadAll loads every sound ahead of use, stopSounds stops
 * the sounds still playing, and stopAll also stops the music. The game thread plays sounds while loads
 * complete on the main thread, so the methods are synchronized.
 */
public final class AdHelper implements SoundPool.OnLoadCompleteListener {
    private static final int MAX_STREAMS = 8;
    private final Context context;
    final SoundPool pool;
    /** The sounds given an id in the pool, and those to play once loaded. */
    private final ArrayList<SoundEffect> sounds = new ArrayList<SoundEffect>();
    private final ArrayList<SoundEffect> waiting = new ArrayList<SoundEffect>();
    /** The last streams started, as a ring; 0 marks a free slot. */
    final int[] streams = new int[MAX_STREAMS];
    private int nextStream;

    /** quality is SoundPool's sample-rate converter quality; 0 (BelaRacingActivity.MODE_DEFAULT) is the default. */
    public AdHelper(Context context, int quality) {
        this.context = context;
        pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, quality);
        pool.setOnLoadCompleteListener(this);
    }

    public synchronized void submit(SoundEffect sound) {
        // Example: the first submit of an unloaded sound asks the pool to load it and queues it. A
        // second submit before the load ends finds it queued and adds nothing, so it plays once.
        // An unreadable file is dropped without playing.
        if (sound.isValid()) {
            play(sound);
        } else if (load(sound) && !waiting.contains(sound)) {
            waiting.add(sound);
        }
    }

    public synchronized void loadAll() {
        for (SoundEffect sound : SoundEffect.all)
            load(sound);
    }

    /** Asks the pool for a sound once; false when its file can't be read. */
    private boolean load(SoundEffect sound) {
        // A nonzero id means the pool was already asked, so a load in progress or one that failed
        // is not asked for again until release resets the id.
        if (sound.soundId == 0) {
            try {
                sound.soundId = pool.load(ClientBuilder.assetFile(context, sound.path), 1);
            } catch (IOException e) {
                return false;
            }
            sounds.add(sound);
        }
        return true;
    }

    @Override
    public synchronized void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        for (SoundEffect sound : sounds) {
            if (sound.soundId == soundId) {
                // Status 0 is success; any other status leaves the sound invalid and, if it was
                // queued, removes it without playing.
                sound.loaded = status == 0;
                if (waiting.remove(sound) && sound.loaded)
                    play(sound);
                return;
            }
        }
    }

    private void play(SoundEffect sound) {
        int stream = pool.play(sound.soundId, 1f, 1f, 1, 0, 1f);
        if (stream != 0) {
            // Example: after seven plays nextStream is 7; the eighth fills slot 7 and the index
            // wraps to 0, so the ninth overwrites the oldest stream's slot.
            streams[nextStream] = stream;
            nextStream = (nextStream + 1) % MAX_STREAMS;
        }
    }

    public synchronized void stopSounds() {
        for (int i = 0; i < MAX_STREAMS; i++) {
            if (streams[i] != 0)
                pool.stop(streams[i]);
            streams[i] = 0;
        }
    }

    public synchronized void stopAll() {
        stopSounds();
        GameConfig.getInstance().music.stop();
    }

    /** Frees the pool; its sounds load again into the next player. */
    public synchronized void release() {
        pool.release();
        for (SoundEffect sound : sounds) {
            sound.soundId = 0;
            sound.loaded = false;
        }
        sounds.clear();
        waiting.clear();
    }
}
