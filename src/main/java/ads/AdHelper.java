package ads;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;

import app.audio.SoundEffect;
import app.pkg.ClientBuilder;

/**
 * The sound-effect player, made by ClientBuilder.createAd. submit plays a sound, hide stops every
 * sound still playing, reset (GameConfig's sound cache) also unloads the sounds. A sound is loaded on
 * its first submit and plays as soon as the load completes.
 */
public final class AdHelper implements SoundPool.OnLoadCompleteListener {
    private static final int MAX_STREAMS = 8;
    private final Context context;
    final SoundPool pool;
    private final ArrayList<SoundEffect> sounds = new ArrayList<SoundEffect>();
    /** The last streams started, as a ring; 0 marks a free slot. */
    final int[] streams = new int[MAX_STREAMS];
    private int nextStream;

    /** quality is SoundPool's sample-rate converter quality; 0 (BelaRacingActivity.MODE_DEFAULT) is the default. */
    public AdHelper(Context context, int quality) {
        this.context = context;
        pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, quality);
        pool.setOnLoadCompleteListener(this);
    }

    public void submit(SoundEffect sound) {
        if (sound.isValid()) {
            play(sound);
        } else if (sound.soundId == 0) {
            try {
                sound.soundId = pool.load(ClientBuilder.assetFile(context, sound.path), 1);
            } catch (IOException e) {
                return;
            }
            sounds.add(sound);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        for (SoundEffect sound : sounds) {
            if (sound.soundId == soundId) {
                sound.loaded = status == 0;
                if (sound.loaded)
                    play(sound);
                return;
            }
        }
    }

    private void play(SoundEffect sound) {
        int stream = pool.play(sound.soundId, 1f, 1f, 1, 0, 1f);
        if (stream != 0) {
            streams[nextStream] = stream;
            nextStream = (nextStream + 1) % MAX_STREAMS;
        }
    }

    public void hide() {
        for (int i = 0; i < MAX_STREAMS; i++) {
            if (streams[i] != 0)
                pool.stop(streams[i]);
            streams[i] = 0;
        }
    }

    public void reset() {
        hide();
        for (SoundEffect sound : sounds) {
            pool.unload(sound.soundId);
            sound.soundId = 0;
            sound.loaded = false;
        }
        sounds.clear();
    }
}
