/*
 * Each effect registers itself in the static list as it is made, so GameConfig's effects are in it
 * once GameConfig is initialized. loaded, not soundId, decides whether submit plays at once.
 */
package app.audio;

import java.util.ArrayList;

/**
 * One short sound effect from the assets, as BelaRacingActivity.playSound plays it. The sound
 * player (ads.AdHelper) gives it an id in its pool on first use; it is valid once loaded.
 */
public final class SoundEffect {
    /** Every sound made, for the player to load ahead of use. */
    public static final ArrayList<SoundEffect> all = new ArrayList<SoundEffect>();
    public final String path;
    /** The id in the player's pool, 0 while none was asked for. */
    public int soundId;
    public boolean loaded;

    public SoundEffect(String path) {
        this.path = path;
        all.add(this);
    }

    public boolean isValid() {
        return loaded;
    }
}
