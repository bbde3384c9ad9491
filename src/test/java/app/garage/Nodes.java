package app.garage;

import com.quadelio.dkpvvx.GameHost;

import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SceneNode;
import geometry.Vector2;

import java.util.ArrayList;
import java.util.List;

/** Finds what a window shows (the nodes drawn with a region), taps them and shows windows by name. */
public final class Nodes {
    private Nodes() {
    }

    /** Taps the middle of a node through the activity. */
    public static void tap(GameHost host, DrawableNode node) {
        float[] p = screen(node);
        host.tap(p[0], p[1]);
    }

    /** Screen pixels (from the top left) of the middle of a node. */
    public static float[] screen(DrawableNode node) {
        Vector2 v = new Vector2(node.getWidth() / 2, node.getHeight() / 2);
        for (SceneNode n = node; n != ClientBuilder.sceneManager; n = n.getParent()) {
            // localToParent takes fractions of the node's size.
            if (n.getWidth() > 0 && n.getHeight() > 0) {
                n.localToParent(v.x / n.getWidth(), v.y / n.getHeight(), v);
            } else {
                v.x += n.getX();
                v.y += n.getY();
            }
        }
        return new float[] {v.x * GameHost.WIDTH / ClientBuilder.sceneManager.getWidth(),
                GameHost.HEIGHT - v.y * GameHost.HEIGHT / ClientBuilder.sceneManager.getHeight()};
    }

    /** Runs a task on the GL thread, as the game's own calls run, then one frame. */
    public static void onGl(GameHost host, Runnable task) {
        ClientBuilder.renderer.glView.queueEvent(task);
        host.frames(1);
    }

    /** Shows a window by name on the current scene, and lets it open. */
    public static void show(GameHost host, final String name) {
        onGl(host, new Runnable() {
            @Override
            public void run() {
                ClientBuilder.sceneDirector.getActiveScene().getController().showWindow(name);
            }
        });
        host.frames(30);
    }

    /** Every visible node under root drawn with the named region, in tree order. */
    public static List<DrawableNode> regions(DrawableNode root, String name) {
        List<DrawableNode> found = new ArrayList<DrawableNode>();
        if (!root.isVisible()) {
            return found;
        }
        if (root.getTexture() != null && !(root instanceof Label)) {
            String key = root.getTexture().getKey();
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
