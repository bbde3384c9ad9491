/*
 * Pairs a tab key with its button and page. The static select and deselect change both together:
 * the button's state and the page's visibility.
 */
package app.game.hud;

import app.scene.DrawableNode;
import app.ui.ButtonState;

/**
 * One tab of a TabBar: its key, its button and the page shown while it is selected. The bar adds
 * the button and the page to itself.
 */
public class TabItem {
    protected String key;
    protected TabButton button;
    protected DrawableNode page;

    public TabItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public TabButton getButton() {
        return button;
    }

    public DrawableNode getPage() {
        return page;
    }

    public void setButton(TabButton button) {
        this.button = button;
    }

    public void setPage(DrawableNode page) {
        this.page = page;
    }

    public static void select(TabItem tab) {
        // Button and page must both be set first; if either is still null, this throws
        // NullPointerException.
        tab.button.setState(ButtonState.SELECTED);
        tab.page.setVisible(true);
    }

    public static void deselect(TabItem tab) {
        tab.button.setState(ButtonState.DEFAULT);
        tab.page.setVisible(false);
    }
}
