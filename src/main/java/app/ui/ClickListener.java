/*
 * Callback run by ButtonTouchListener when an armed button is released inside its bounds.
 */
package app.ui;

public interface ClickListener {
    void onClick(LayoutGroup layoutGroup);
}
