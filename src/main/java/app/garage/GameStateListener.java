/*
 * Turns touches into the acceleration flag. A press sets GameConfig.accelerating only while the
 * current RacingEngine is in state 1. A click, cancel, move or leave clears it.
 */
package app.garage;

import app.config.GameConfig;
import app.race.state.RacingEngine;
import app.scene2.SceneController;
import app.ui.TouchListener;

final class GameStateListener extends TouchListener {
	protected GameStateListener() {
		super(null);
	}

	public void onClick() {
		GameConfig.accelerating = false;
	}

	public void onPress() {
		RacingEngine engine = (RacingEngine) SceneController.getInstance()
				.getCurrentScene();
		if (engine != null) {
			if (engine.getState() == 1) {
				GameConfig.accelerating = true;
			}
		}
	}

	public void onCancel() {
		GameConfig.accelerating = false;
	}

	public void onMove() {
		GameConfig.accelerating = false;
	}

	public void onLeave() {
		GameConfig.accelerating = false;
	}
}
