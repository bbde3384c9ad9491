/*
 * Hands one image name to ImageButton for both image slots, with null for the third.
 */
package app.game.hud;

import app.ui.ImageButton;

/**
 * A button drawn with one image in every state.
 */
public class Button extends ImageButton {
    public Button(String image) {
        super(image, image, null);
    }
}
