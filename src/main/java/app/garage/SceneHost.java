/*
 * Layout group that only carries a GameStateListener, so touches on it drive the acceleration
 * flag.
 */
package app.garage;

import app.ui.LayoutGroup;

public final class SceneHost extends LayoutGroup {
	public SceneHost() {
		addTouchListener(new GameStateListener());
	}
}
