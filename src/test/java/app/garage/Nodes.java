/*
 * Shared helpers for the garage tests. region and regions walk the drawn node tree and match nodes
 * by texture key. screen turns a node's canvas centre into screen pixels for raw touch events.
 * onGl and show queue work onto the GL thread, where the game's own calls run. field reads private
 * members by reflection for layout checks.
 */
package app.garage;

import com.quadelio.dkpvvx.GameHost;

import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import geometry.Rect;

import java.util.ArrayList;
import java.util.List;

/** Finds what a window shows (the nodes drawn with a region), taps them and shows windows by name. */
public final class Nodes {
    private Nodes() {
    }

    /** Taps the middle of a node through the activity. */
    /** A private field of a game object, read for a test. */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the owner's exact class, not inherited
        // ones, and throws NoSuchFieldException when the name is missing.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public static void tap(GameHost host, DrawableNode node) {
        host.tap(node);
    }

    /** Screen pixels (from the top left) of the middle of a node. */
    public static float[] screen(DrawableNode node) {
        Rect bounds = new Rect(0, 0);
        node.computeWorldBounds(bounds);
        // x is scaled by WIDTH over the scene width, and y is flipped because the canvas origin is
        // the bottom left while the screen's is the top left; if both heights were 800, a centre
        // at canvas y 100 would land at screen y 700.
        return new float[] {(bounds.left + bounds.width / 2) * GameHost.WIDTH / ClientBuilder.sceneManager.getWidth(),
                GameHost.HEIGHT - (bounds.top + bounds.height / 2) * GameHost.HEIGHT / ClientBuilder.sceneManager.getHeight()};
    }

    /** Runs a task on the GL thread, as the game's own calls run, then one frame. */
    public static void onGl(GameHost host, Runnable task) {
        // The task runs only when the GL thread next drains its queue, so stepping one frame is
        // what lets it take effect before the caller reads any state.
        ClientBuilder.renderer.glView.queueEvent(task);
        host.frames(1);
    }

    /** Shows a window by name on the current scene, and lets it open. */
    public static void show(GameHost host, final String name) {
        onGl(host, new Runnable() {
            @Override
            public void run() {
                ClientBuilder.sceneDirector.getActiveScene().getWindowManager().showWindow(name);
            }
        });
        host.frames(30);
    }

    /** Every visible node under root drawn with the named region, in tree order. */
    public static List<DrawableNode> regions(DrawableNode root, String name) {
        List<DrawableNode> found = new ArrayList<DrawableNode>();
        // A hidden node hides its whole subtree, so its children are not searched.
        if (!root.isVisible()) {
            return found;
        }
        // Label nodes are passed over even when they carry a texture, so text is never matched as
        // a region.
        if (root.getTexture() != null && !(root instanceof Label)) {
            String key = root.getTexture().getKey();
            // A key matches when it equals the name or ends with "/" plus the name, so callers can
            // leave out the path prefix, while "xmusic_01" still does not match "music_01".
            if (key.equals(name) || key.endsWith("/" + name)) {
                found.add(root);
            }
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            found.addAll(regions(root.getChild(i), name));
        }
        return found;
    }

    /** The first visible node under root drawn with the named region, or null. */
    public static DrawableNode region(DrawableNode root, String name) {
        List<DrawableNode> found = regions(root, name);
        return found.isEmpty() ? null : found.get(0);
    }
}
