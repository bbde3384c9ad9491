/*
 * Layout group whose size is set once at construction from the given width and height.
 */
package app.ui;

public abstract class FixedSizeLayout extends LayoutGroup {
    public FixedSizeLayout(float width, float height) {
        setSize(width, height);
    }
}
