/*
 * Plays three frames one after another, each for a fixed time, then hides itself; start rewinds
 * the clock and shows the first frame, and update advances through the frames.
 */
package app.game.hud;

import app.scene.DrawableNode;
import app.scene.SpriteNode;

/**
 * The warning the HUD flashes when the bike comes near the road's edge: the frames ha01, ha02,
 * ha03 in turn at the centre of the view, then it hides itself.
 */
public final class CountdownView extends DrawableNode {
    private static final String[] FRAMES = {"ha01", "ha02", "ha03"};
    /** How long each frame shows, in ms. */
    private static final long FRAME_TIME = 300;
    private final SpriteNode[] frames = new SpriteNode[FRAMES.length];
    private long elapsed;

    public CountdownView() {
        for (int i = 0; i < FRAMES.length; i++) {
            frames[i] = new SpriteNode(FRAMES[i]);
            frames[i].setAnchor(0.5f, 0.5f);
            addChild(frames[i]);
        }
    }

    public void start() {
        elapsed = 0;
        setVisible(true);
        showFrame(0);
    }

    private void showFrame(int index) {
        for (int i = 0; i < frames.length; i++) {
            // Frames are re-centred on every switch, so a size change made after construction
            // still puts them in the middle.
            frames[i].setPosition(width / 2, height / 2);
            frames[i].setVisible(i == index);
        }
    }

    public void update(long dt) {
        // While hidden the clock stops, so a finished countdown stays hidden until start is called
        // again.
        if (!visible) {
            return;
        }
        super.update(dt);
        elapsed += dt;
        // With 300 ms frames, 0 to 299 ms shows ha01, 300 to 599 ha02 and 600 to 899 ha03; from
        // 900 ms the view hides.
        int index = (int) (elapsed / FRAME_TIME);
        if (index >= frames.length) {
            setVisible(false);
        } else {
            showFrame(index);
        }
    }
}
