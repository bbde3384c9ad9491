/*
 * Everything here is static except settings, music and sfxPlayer, which belong to the single
 * instance from getInstance. When this class initializes, its static SoundEffect fields register
 * themselves in SoundEffect.all, the list the sound player's loadAll loads. Settings.load and
 * refreshEnableStatus keep soundOn equal to musicOn, and refreshEnableStatus also starts or stops
 * the music to match.
 */
package app.config;

import app.pkg.ClientBuilder;

/**
 * The game's settings and shared race state (one class for every GameConfig the code imports).
 */
public class GameConfig {
    /**
     * Made at class load, so getInstance never returns null; its music field takes the shared
     * MusicPlayer at the same time.
     */
    private static final GameConfig instance = new GameConfig();
    /** SoundPool quality the sound player is created with (BelaRacingActivity.MODE_DEFAULT). */
    public static int soundQuality = 0;
    /**
     * Copied into soundOn by Settings.load and refreshEnableStatus.
     */
    public static boolean musicOn = true;
    /** Sound effects play only while this is true. */
    public static boolean soundOn = true;
    /**
     * One Settings object per instance; its load writes the static switches, not fields of its
     * own.
     */
    public final Settings settings = new Settings();

    public static GameConfig getInstance() {
        return instance;
    }

    /** The saved settings. */
    public static final class Settings {
        /** Takes the saved music setting; sound effects follow it. */
        public void load() {
            // Reads the stored music choice from ClientBuilder and makes sound effects follow it.
            // Unlike refreshEnableStatus, it doesn't start or stop the music.
            musicOn = ClientBuilder.isMusicOn();
            soundOn = musicOn;
        }
    }

    // The race state.
    /** Set while the player holds the screen (throttle). */
    public static boolean accelerating;
    /** The race score, shown by GamePanel; near misses add 100. */
    public static float score;
    /** Distance of this race, for stage escalation (DistanceRunState: metres). */
    public static float distance;
    /** The bike's speed (velocity length), shown on the speed dial. */
    public static int speed;
    /** The bike's forward position (world y); the road and traffic are laid out ahead of it. */
    public static float bikeY;
    /** Boost time per boost level (ms at acceleration 5, BoostIndicator.thresholdFor); indexed 0..8. */
    public static long[] thresholds = {0, 1000, 2000, 3000, 4500, 6000, 8000, 10000, 12500};
    /** Stages 0 and 1 of the endless run: speed range (MotorbikeController defaults 70..120), traffic factor, CarType weights. */
    public static TrackSegment[] segments = {
            new TrackSegment(70.0F, 120.0F, 1.0F, 2, 3, 1, 1, 2),
            new TrackSegment(80.0F, 140.0F, 1.3F, 2, 3, 2, 1, 2)
    };
    /** The tutorial's stage: no traffic but the car it places itself. */
    public static TrackSegment segment = new TrackSegment(70.0F, 120.0F, 0.0F, 0, 0, 0, 0, 0);

    // The sound effects (playSound plays them) and their files in the assets.
    public static final app.audio.SoundEffect clickSound = new app.audio.SoundEffect("sounds/click.ogg");
    /**
     * Each construction adds the effect to SoundEffect.all; the path is read only when the sound
     * player first loads the effect.
     */
    public static final app.audio.SoundEffect playSound = new app.audio.SoundEffect("sounds/play.ogg");
    public static final app.audio.SoundEffect startSound = new app.audio.SoundEffect("sounds/start.ogg");
    public static final app.audio.SoundEffect recordSound = new app.audio.SoundEffect("sounds/record.ogg");
    public static final app.audio.SoundEffect resumeSound = new app.audio.SoundEffect("sounds/resume.ogg");
    public static final app.audio.SoundEffect pickupSound = new app.audio.SoundEffect("sounds/pickup.ogg");
    public static final app.audio.SoundEffect raceSound = new app.audio.SoundEffect("sounds/race.ogg");
    public static final app.audio.SoundEffect campaignSound = new app.audio.SoundEffect("sounds/campaign.ogg");
    public static final app.audio.SoundEffect shiftUpSound = new app.audio.SoundEffect("sounds/shift_up.ogg");
    public static final app.audio.SoundEffect shiftDownSound = new app.audio.SoundEffect("sounds/shift_down.ogg");
    public static final app.audio.SoundEffect startRaceSound = new app.audio.SoundEffect("sounds/start_race.ogg");
    public static final app.audio.SoundEffect startRaceGoSound = new app.audio.SoundEffect("sounds/start_race_go.ogg");
    public static final app.audio.SoundEffect EVENT_SHOP_CLICK = new app.audio.SoundEffect("sounds/shop_click.ogg");
    /** The background music. */
    public final app.audio.MusicPlayer music = app.audio.MusicPlayer.getInstance();
    /** The sound-effect player (ClientBuilder.createSoundPlayer). */
    public ads.AdHelper sfxPlayer;

    /** Sound effects follow the music switch; the music plays while it is on. */
    public void refreshEnableStatus() {
        // Example: with musicOn false, soundOn becomes false and the music pauses. Switching it
        // back on resumes the music from where it paused, since MusicPlayer.stop only pauses.
        soundOn = musicOn;
        if (soundOn)
            music.start();
        else
            music.stop();
    }

    /** The coin packs: ShopItemView maps each price to a product and BillingCallbacks grants these amounts. */
    public static app.shop.ShopItem[] shopItems = {
            new app.shop.ShopItem(app.shop.ItemType.Gem, 199, 20000),
            new app.shop.ShopItem(app.shop.ItemType.Gem, 499, 75000),
            new app.shop.ShopItem(app.shop.ItemType.Gem, 999, 200000),
            new app.shop.ShopItem(app.shop.ItemType.Gem, 1499, 500000),
            new app.shop.ShopItem(app.shop.ItemType.Gem, 1999, 2000000)
    };
}
