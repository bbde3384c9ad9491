/*
 * Shows a face over a background and takes its size from the background. setFace swaps the image
 * and restarts the timer, and update returns any face other than the normal one to face 0.
 */
package app.game.hud;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.scene.SpriteNode;

/**
 * The rider's face at the top left of the HUD: face 0 normal, 1 smiling, 2 panicking. A face
 * other than the normal one goes back to normal after a second.
 */
public final class TrackView extends DrawableNode {
    private static final String[] FACES = {"face_normal", "face_smile", "face_panic"};
    private static final long SHOW_TIME = 1000;
    private final SpriteNode face;
    private int faceIndex;
    private long elapsed;

    public TrackView() {
        SpriteNode background = new SpriteNode("face_bg");
        setSize(background.getWidth(), background.getHeight());
        addChild(background);
        face = new SpriteNode(FACES[0]);
        addChild(face);
    }

    public void setFace(int faceIndex) {
        this.faceIndex = faceIndex;
        this.elapsed = 0;
        // faceIndex must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException from
        // FACES.
        ClientBuilder.setImage(face, FACES[faceIndex]);
    }

    public void update(long dt) {
        super.update(dt);
        // The normal face never times out, so its timer is left alone.
        if (faceIndex != 0) {
            elapsed += dt;
            // The test is strictly greater. With 16 ms frames the face switches back on the frame
            // that passes 1000 ms, at 1008 ms.
            if (elapsed > SHOW_TIME) {
                // setFace(0) also zeroes elapsed and faceIndex, so counting stops.
                setFace(0);
            }
        }
    }
}
