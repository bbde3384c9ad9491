/*
 * Base for tappable layouts: it holds the click listener and the pressed flag, and leaves how each
 * state looks to subclasses.
 */
package app.ui;

public abstract class Button extends LayoutGroup {
    public ClickListener clickListener = null;
    public boolean pressed = false;

    public abstract void setState(ButtonState buttonState);

    public final void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
