/*
 * Visual states a Button is switched between, by touch handling or by code.
 */
package app.ui;

public enum ButtonState {
    DEFAULT,
    PRESSED,
    SELECTED,
    DISABLED
}
