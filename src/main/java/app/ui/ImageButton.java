/*
 * Button drawn with three stacked sprites, one visible at a time. The constructor sizes the button
 * to the normal image, hides the other two and hooks a ButtonTouchListener to itself, and setState
 * swaps visibility when the state changes. While disabled, touches bypass the listeners, but a
 * down event inside the bounds is still reported as handled.
 */
package app.ui;

import android.view.MotionEvent;

import app.scene.DrawableNode;
import app.scene.SpriteNode;

public class ImageButton extends Button {
    protected SpriteNode disabledImage;
    protected SpriteNode normalImage;
    protected SpriteNode pressedImage;

    public ImageButton(String normal, String pressed, String disabled) {
        this.normalImage = new SpriteNode(normal);
        this.pressedImage = new SpriteNode(pressed);
        // Without a disabled image, the pressed image is loaded a second time for that state.
        this.disabledImage = disabled == null ? new SpriteNode(pressed) : new SpriteNode(disabled);
        setSize(this.normalImage.getWidth(), this.normalImage.getHeight());
        this.pressedImage.setVisible(false);
        this.disabledImage.setVisible(false);
        // Children are added disabled, pressed, normal, so the normal image comes last.
        addChild(this.disabledImage);
        addChild(this.pressedImage);
        addChild(this.normalImage);
        addTouchListener(new ButtonTouchListener(this, this));
    }

    @Override // app.ui.LayoutGroup
    protected final boolean handleTouch(TouchInfo event) {
        // Disabled and visible: only an ACTION_DOWN inside the bounds returns true, consuming it
        // without any state change. Moves and releases return false.
        if (!this.enabled) {
            if (!isVisible()) {
                return false;
            }
            if (event.event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            if (containsPoint(event.currentX, event.currentY)) {
                return true;
            }
            return false;
        }
        return super.handleTouch(event);
    }

    @Override // app.ui.Button
    public final void setState(ButtonState newState) {
        DrawableNode node;
        // Setting the same state again does nothing. Otherwise the old state's sprite is hidden,
        // then the new one shown. PRESSED and SELECTED share one sprite, so a switch between them
        // hides it and shows it again.
        if (this.state != newState) {
            switch (this.state) {
                case DEFAULT:
                    node = this.normalImage;
                    node.setVisible(false);
                    break;
                case PRESSED:
                case SELECTED:
                    node = this.pressedImage;
                    node.setVisible(false);
                    break;
                case DISABLED:
                    node = this.disabledImage;
                    node.setVisible(false);
                    break;
            }
            switch (newState) {
                case DEFAULT:
                    node = this.normalImage;
                    node.setVisible(true);
                    break;
                case PRESSED:
                case SELECTED:
                    node = this.pressedImage;
                    node.setVisible(true);
                    break;
                case DISABLED:
                    node = this.disabledImage;
                    node.setVisible(true);
                    break;
            }
            this.state = newState;
        }
    }
}
