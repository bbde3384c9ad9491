/*
 * Singleton that owns the current race mode and drives its life cycle. loadScene picks a mode key
 * from whether the campaign is unlocked, replaces the mode only when the key differs from its
 * startState, and moves state through 4, 2, 3 and finally 5. tickIfRunning forwards frame updates
 * only in state 5, pause and resume move between 3 and 5, and exitToMenu sets 4 and loads the
 * selection scene. The game panel is looked up only during a mode change, so onFinish and the show
 * methods need such a change to have happened.
 */
package app.scene2;

import app.audio.MusicPlayer;
import app.bike.Car;
import app.config.GameConfig;
import app.garage.GamePanel;
import app.pkg.ClientBuilder;
import app.race.state.CampaignRunState;
import app.race.state.DistanceRunState;
import app.race.state.EngineMode;
import app.race.state.RaceMode;
import app.race.state.RacingEngine;
import app.ui.WindowRegistry;
import com.quadelio.dkpvvx.BelaRacingActivity;

public final class SceneController {
    private static SceneController instance = new SceneController();
    public float tilt;
    private GamePanel gamePanel;
    /**
     * Life-cycle state: 4 idle or left, 2 while loading, 3 loaded or paused, 5 running. It starts
     * at 4.
     */
    private int state = 4;
    public int stage = 0;
    private RacingEngine currentScene = null;
    /**
     * Chosen mode key, compared with the current mode's startState: 0 distance run, 2 campaign
     * run, 4 race mode.
     */
    private int sceneKey = 0;

    private SceneController() {
    }

    public static SceneController getInstance() {
        return instance;
    }

    /** A new activity starts with no race; one left by an earlier instance is dropped. */
    public static void reset() {
        instance = new SceneController();
    }

    public final void onFinish(Car car) {
        BelaRacingActivity.playSound(GameConfig.recordSound);
        GameConfig.score += 100.0f;
        // The popup value grows with the stage: stage 0 shows 10, stage 2 shows 30.
        this.gamePanel.showScorePopup(car.getLane(), (this.stage + 1) * 10);
    }

    public final void startRun() {
        if (this.currentScene != null && (this.currentScene instanceof CampaignRunState)) {
            ((CampaignRunState) this.currentScene).startRun();
        }
    }

    public final EngineMode getCurrentScene() {
        return this.currentScene;
    }

    public final GamePanel getGamePanel() {
        return this.gamePanel;
    }

    public final int getState() {
        return this.state;
    }

    public final float getSceneProgress() {
        if (this.currentScene != null) {
            return this.currentScene.getProgress();
        }
        return 0.0f;
    }

    public final boolean isSceneDone() {
        // A missing mode counts as -1 and matches neither test. A mode with startState 4 is done,
        // and one with 2 is done only when the campaign run reports a tutorial.
        if ((this.currentScene != null ? this.currentScene.startState : -1) == 4) {
            return true;
        }
        if ((this.currentScene != null ? this.currentScene.startState : -1) == 2) {
            return ((CampaignRunState) this.currentScene).isTutorial();
        }
        return false;
    }

    public final void pause() {
        BelaRacingActivity.stopSounds();
        // With no mode, or while idle, the state just stays 4. Otherwise it becomes 3 and the mode
        // is notified.
        if (this.currentScene == null || this.state == 4) {
            this.state = 4;
            return;
        }
        this.state = 3;
        this.currentScene.onResume();
    }

    public final void resume() {
        // Resuming needs a mode and a non-idle state. It sets 5, so tickIfRunning forwards updates
        // again.
        if (this.currentScene == null || this.state == 4) {
            return;
        }
        this.state = 5;
        this.currentScene.onResume();
    }

    public final void exitToMenu() {
        this.state = 4;
        MusicPlayer.getInstance().stop();
        ClientBuilder.sceneDirector.loadScene("SelectMotoScene", true);
    }

    public final void showSpeedingUp() {
        this.gamePanel.showSpeedingUp();
    }

    public final void showEdgeWarning() {
        this.gamePanel.showEdgeWarning();
    }

    public final void loadScene() {
        // A locked campaign selects key 2, the campaign run; an unlocked one selects key 0, the
        // distance run.
        if (!ClientBuilder.isCampaignUnlocked()) {
            this.sceneKey = 2;
        } else {
            this.sceneKey = 0;
        }
        this.state = 4;
        int key = this.sceneKey;
        // The rebuild runs only when the key differs from the current mode's startState (-1 when
        // there is none). Otherwise the existing mode is just re-entered.
        if (key != (this.currentScene != null ? this.currentScene.startState : -1)) {
            this.gamePanel = (GamePanel) WindowRegistry.getInstance().findOrCreate("GamePanel");
            if (this.currentScene != null) {
                // The old mode detaches before the scene is cleared and the new mode is created.
                this.currentScene.onDetach();
            }
            ClientBuilder.scene.clearNodes();
            ClientBuilder.scene.clearOverlays();
            switch (key) {
                case 0:
                    if (this.currentScene == null || this.currentScene.startState != key) {
                        this.currentScene = new DistanceRunState();
                        break;
                    }
                    break;
                case 2:
                    if (this.currentScene == null || this.currentScene.startState != key) {
                        this.currentScene = new CampaignRunState();
                        break;
                    }
                    break;
                case 4:
                    if (this.currentScene == null || this.currentScene.startState != key) {
                        this.currentScene = new RaceMode();
                        break;
                    }
                    break;
            }
            // State is 2 during onLoad and 3 after it, so tickIfRunning ignores the mode until
            // onEnter has run and the state reaches 5.
            this.state = 2;
            this.currentScene.onLoad();
            this.state = 3;
        }
        this.currentScene.onEnter();
        this.state = 5;
    }

    public final void tickIfRunning() {
        // Updates reach the mode only in state 5.
        if (this.state != 5 || this.currentScene == null) {
            return;
        }
        this.currentScene.onUpdate();
    }
}
