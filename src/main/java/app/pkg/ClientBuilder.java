/*
 * Gathers process-wide state and small helpers. It holds static references that boot code fills in
 * and other classes read, and little-endian readers for model streams. It also has a pivot
 * rotation for matrices, the anchor layout every panel uses, and image swapping. The rest covers
 * preference-backed settings and flags, the sound-effect player, asset caching, and setup for when
 * no activity exists. The statics stay null until they are set, so callers depend on boot having
 * run. Every layout helper ends up in resolveAnchorOffset.
 */
package app.pkg;

import javax.microedition.khronos.opengles.GL10;

import aurelienribon.tweenengine.TweenManager;

import app.scene3.SceneRenderer;
import com.quadelio.dkpvvx.BelaRacingActivity;
import com.quadelio.dkpvvx.GameRenderer;
import files.Files;
import racing.game.RaceTimer;
import scene2.SceneDirector;
import scene2.SceneManager;
import texture.TextureManager;

/**
 * The game's static globals and helpers. Car, Rider and MotorbikeController extend it to read the
 * globals unqualified, so it stays a non-final class with a no-arg constructor.
 */
public class ClientBuilder {
    /**
     * Public and empty, so subclasses and initialize can create an instance.
     */
    public ClientBuilder() {
    }

    // Globals set at boot.
    public static BelaRacingActivity activity;
    public static RaceTimer raceTimer;
    public static GameRenderer renderer;
    public static GL10 gl;
    public static SceneDirector sceneDirector;
    /** The 2D root and its virtual canvas (getWidth/getHeight, mapRect). */
    public static SceneManager sceneManager;
    public static TextureManager textureManager;
    public static Files files;
    public static TweenManager tweenManager;
    /** The 3D scene (nodes, overlays and the camera's RenderManager). */
    public static SceneRenderer scene;

    // Model stream readers and transforms.
    // Model files are little-endian, like the native-order blocks inside them.
    public static int readInt(java.io.InputStream in) throws java.io.IOException {
        // Bytes 01 00 00 00 give 1, because the first byte read is the lowest.
        int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        // read returns -1 at the end of the stream, and OR-ing in a -1 gives a negative result, so
        // a stream that ends partway through an int throws.
        if ((b0 | b1 | b2 | b3) < 0) throw new java.io.EOFException();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    public static long readLong(java.io.InputStream in) throws java.io.IOException {
        // The low word comes first. The mask stops a low word such as 0xFFFFFFFF from
        // sign-extending over the high 32 bits.
        return (readInt(in) & 0xffffffffL) | ((long) readInt(in) << 32);
    }

    public static float readFloat(java.io.InputStream in) throws java.io.IOException {
        // Reinterprets the four bytes as IEEE 754 bits, so the bytes 00 00 80 3F read as 1.0.
        return Float.intBitsToFloat(readInt(in));
    }

    public static void readVector(java.io.InputStream in, geometry.Vector3 v) throws java.io.IOException {
        // Java evaluates arguments left to right, so the values are read from the stream in the
        // order x, y, z.
        v.set(readFloat(in), readFloat(in), readFloat(in));
    }

    public static int[] readInts(java.io.InputStream in, int n) throws java.io.IOException {
        // n must not be negative, or the array allocation throws.
        int[] values = new int[n];
        for (int i = 0; i < n; i++) values[i] = readInt(in);
        return values;
    }

    /** n floats in a direct native-order buffer, as GL reads vertex arrays. */
    public static java.nio.FloatBuffer readFloats(java.io.InputStream in, int n) throws java.io.IOException {
        // A direct, native-order buffer lets GL read it without conversion; it takes n * 4 bytes.
        java.nio.FloatBuffer fb = java.nio.ByteBuffer.allocateDirect(n * Float.BYTES).order(java.nio.ByteOrder.nativeOrder()).asFloatBuffer();
        for (int i = 0; i < n; i++) fb.put(readFloat(in));
        // Rewinds after the puts so readers start at the first float.
        fb.position(0);
        return fb;
    }

    /** m = T(pivot) * R(eulerDegrees) * T(-pivot) * m: turns m about the pivot point. */
    public static void composeTransform(geometry.Vector3 pivot, geometry.Vector3 eulerDegrees, geometry.Matrix4 m) {
        // Pooled temporaries, both returned at the end.
        geometry.Matrix4 t = geometry.Matrix4.acquire();
        geometry.Vector3 p = geometry.Vector3.obtain();
        p.set(-pivot.x, -pivot.y, -pivot.z);
        t.setTranslation(p);
        // Each premultiply puts a step in front of what m already does. The last one applied is
        // therefore the outermost: move the pivot to the origin, rotate, then move it back.
        m.premultiply(t);
        t.setEulerRotation(eulerDegrees);
        m.premultiply(t);
        t.setTranslation(pivot);
        m.premultiply(t);
        geometry.Vector3.recycle(p);
        geometry.Matrix4.release(t);
    }


    // Layout helpers, image setters and preferences.
    /**
     * The one layout operation: moves n so that its anchor a lands on target's anchor b plus
     * (dx, dy), in n's parent space. The target is n's parent (null means the parent) or a sibling.
     */
    public static void alignWithOffset(app.scene.SceneNode n, layout.Anchor a, app.scene.SceneNode target, layout.Anchor b, float dx, float dy) {
        geometry.Vector2 p = geometry.Vector2.obtain();
        resolveAnchorOffset(n, a.getX(), a.getY(), target, b.getX(), b.getY(), dx, dy, p);
        n.setPosition(p.x, p.y);
        geometry.Vector2.recycle(p);
    }

    /** The position alignWithOffset would give n, without moving it. */
    public static void resolveAnchorOffset(app.scene.SceneNode n, float ax, float ay, app.scene.SceneNode target, float bx, float by, float dx, float dy, geometry.Vector2 out) {
        // When the target is n's parent, its anchor is taken in the parent's own space as a
        // fraction of its size: bx times its width, by times its height.
        if (target == null || target == n.getParent()) {
            target = n.getParent();
            out.x = bx * target.getWidth();
            out.y = by * target.getHeight();
        } else {
            // A sibling's anchor point is mapped into the same parent space that n lives in.
            target.localToParent(bx, by, out);
        }
        geometry.Vector2 q = geometry.Vector2.obtain();
        n.localToParent(ax, ay, q);
        // Shifting n by the gap between its current anchor point and the goal puts its anchor on
        // the goal, wherever n started.
        out.x += dx + n.getX() - q.x;
        out.y += dy + n.getY() - q.y;
        geometry.Vector2.recycle(q);
    }

    // alignWithOffset without an offset, with the parent as the target, and at a point of the parent.
    public static void align(app.scene.SceneNode n, layout.Anchor a, app.scene.SceneNode target, layout.Anchor b) { alignWithOffset(n, a, target, b, 0, 0); }
    public static void alignInParent(app.scene.SceneNode n, layout.Anchor a, layout.Anchor b, float dx, float dy) { alignWithOffset(n, a, null, b, dx, dy); }
    /**
     * x and y are measured from the parent's LEFT_BOTTOM anchor.
     */
    public static void placeAt(app.scene.SceneNode n, layout.Anchor a, float x, float y) { alignWithOffset(n, a, null, layout.Anchor.LEFT_BOTTOM, x, y); }

    /** Swaps both images of a button; an ImageButton stacks its disabled, pressed and normal images. */
    public static void setImages(app.ui.ImageButton b, String normal, String pressed) {
        // Child 0, the disabled image, is left unchanged.
        setImage(b.getChild(2), normal);
        setImage(b.getChild(1), pressed);
    }
    /**
     * The region is looked up by name in the shared TextureManager on every call.
     */
    public static void setImage(app.scene.DrawableNode n, String region) { n.setTexture(texture.TextureManager.getInstance().getRegion(region)); }

    /** The game's preferences; the player profile keeps its own keys there too. */
    public static android.content.SharedPreferences getPreferences() { return app.overlay.OverlayLauncher.getPreferences(activity); }
    /**
     * Music counts as on until the player turns it off.
     */
    public static boolean isMusicOn() { return getPreferences().getBoolean("musicOn", true); }
    /** Saves the setting and starts or stops the music to match it. */
    public static void setMusicOn(boolean on) {
        getPreferences().edit().putBoolean("musicOn", on).apply();
        app.config.GameConfig.getInstance().refreshEnableStatus();
    }
    public static void onRated() { getPreferences().edit().putBoolean("rated", true).apply(); }
    public static void onLater() { getPreferences().edit().putBoolean("rateLater", true).apply(); }
    /** A high score asks for a rating, unless the player has rated or put it off. */
    public static void onHighScore() {
        // Once either flag is set the prompt never shows again; nothing in this class clears them.
        if (!getPreferences().getBoolean("rated", false) && !getPreferences().getBoolean("rateLater", false)) {
            scene2.SceneDirector.getInstance().getActiveScene().getWindowManager().showWindow("RateWindow");
        }
    }

    /** The first-run tutorial is done, so races start in the endless run. */
    public static boolean isCampaignUnlocked() { return getPreferences().getBoolean("tutorialDone", false); }
    public static void finishTutorial() { getPreferences().edit().putBoolean("tutorialDone", true).apply(); }

    // Sound effects.
    /** Makes the sound-effect player GameConfig holds (sfxPlayer); a new activity's player replaces the last. */
    public static ads.AdHelper createSoundPlayer(BelaRacingActivity activity, int quality) {
        app.config.GameConfig config = app.config.GameConfig.getInstance();
        // The old player is released before its reference is replaced.
        if (config.sfxPlayer != null)
            config.sfxPlayer.release();
        config.sfxPlayer = new ads.AdHelper(activity, quality);
        return config.sfxPlayer;
    }

    /** The path of a copy of an asset in the cache directory, made on first use, for the sound players. */
    public static String assetFile(android.content.Context context, String path) throws java.io.IOException {
        java.io.File file = new java.io.File(context.getCacheDir(), path);
        // An existing copy is reused as it is, even if the asset has changed since it was made.
        if (!file.exists()) {
            // Creates the folders needed for a nested asset path.
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = context.getAssets().open(path);
                 java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                // The loop stops when read returns -1 at the end of the stream; a return of 0
                // would also stop it.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            } catch (java.io.IOException e) {
                // Deletes the partial copy so the next call tries again instead of reusing a
                // broken file.
                file.delete();
                throw e;
            }
        }
        return file.getPath();
    }

    // For the catalog and the referrer receiver.
    private static ClientBuilder instance;
    /** The cross-promotion server's base address (AdReporter), read by prepare. */
    public static String promoServer;

    public static ClientBuilder getInstance() {
        return instance;
    }

    /** Sets up the globals where no activity has (the referrer receiver). */
    public static void initialize(android.content.Context context) {
        // Each call replaces any earlier instance with a new one.
        instance = new ClientBuilder();
        prepare(context);
    }

    /** Reads the "promo_server" setting of the app's preferences: the server AdReporter talks to. */
    public static void prepare(android.content.Context context) {
        // This is the file name Android uses for an app's default shared preferences; with no
        // entry, promoServer is null.
        promoServer = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE)
                .getString("promo_server", null);
    }

    /** PackageHelper: whether this app runs as an instant app (Android O and later). */
    public static boolean isInstantApp(android.content.Context context) {
        // The version check runs first, so isInstantApp is never called below O.
        return isAtLeastO() && context.getPackageManager().isInstantApp();
    }

    public static boolean isAtLeastO() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }
}
