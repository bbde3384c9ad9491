/*
 * Shows the store window through the active scene's window manager and selects the given tab. The
 * cast requires showWindow to return a StoreWindow.
 */
package navigation;

import app.garage.StoreWindow;
import scene2.SceneDirector;

/**
 * Opens the store on the current scene, on the named tab.
 */
public final class TabNavigator {
    private TabNavigator() {
    }

    public static void open(String tab) {
        ((StoreWindow) SceneDirector.getInstance().getActiveScene().getWindowManager().showWindow("StoreWindow")).selectTab(tab);
    }
}
