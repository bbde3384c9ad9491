/*
 * Turns a layout's touch callbacks into button behavior. A press shows PRESSED and arms the
 * button. A release inside fires the click listener only if the button is still armed. Cancel, or
 * a release outside, disarms it and restores DEFAULT.
 */
package app.ui;

public class ButtonTouchListener extends TouchListener {
    final Button owner;

    public ButtonTouchListener(Button owner, LayoutGroup layout) {
        super(layout);
        this.owner = owner;
    }

    @Override // app.ui.TouchListener
    public void onPress() {
        this.owner.pressed = true;
        this.owner.setState(ButtonState.PRESSED);
    }

    @Override // app.ui.TouchListener
    public void onClick() {
        this.owner.setState(ButtonState.DEFAULT);
        // Only a release that follows onPress fires the listener. onLeave does not disarm, so
        // dragging out and back in, then releasing inside, still clicks.
        if (this.owner.pressed) {
            ClickListener clickListener = this.owner.clickListener;
            if (clickListener != null) {
                // The listener receives the layout passed at construction, not the owner.
                clickListener.onClick(this.layout);
            }
            this.owner.pressed = false;
        }
    }

    @Override // app.ui.TouchListener
    public void onCancel() {
        this.owner.setState(ButtonState.DEFAULT);
        this.owner.pressed = false;
    }

    @Override // app.ui.TouchListener
    public void onReset() {
        this.owner.setState(ButtonState.DEFAULT);
        this.owner.pressed = false;
    }

    @Override // app.ui.TouchListener
    public void onMove() {
        this.owner.setState(ButtonState.PRESSED);
    }

    @Override // app.ui.TouchListener
    public void onLeave() {
        this.owner.setState(ButtonState.DEFAULT);
    }
}
