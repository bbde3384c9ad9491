package app.garage;

import com.quadelio.dkpvvx.GameHost;

import app.game.hud.Label;
import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SceneNode;
import geometry.Vector2;

/** Finds what a window shows: the node drawn with a region. */
public final class Nodes {
    private Nodes() {
    }

    /** Taps the middle of a node through the activity. */
    public static void tap(GameHost host, DrawableNode node) {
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
        host.tap(v.x * GameHost.WIDTH / ClientBuilder.sceneManager.getWidth(),
                GameHost.HEIGHT - v.y * GameHost.HEIGHT / ClientBuilder.sceneManager.getHeight());
    }

    /** The first visible node under root drawn with the named region, or null. */
    public static DrawableNode region(DrawableNode root, String name) {
        if (!root.isVisible()) {
            return null;
        }
        if (root.getTexture() != null && !(root instanceof Label)) {
            String key = root.getTexture().getKey();
            if (key.equals(name) || key.endsWith("/" + name)) {
                return root;
            }
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            DrawableNode found = region(root.getChild(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
