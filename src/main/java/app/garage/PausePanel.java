package app.garage;

import app.ads2.AdManager;
import app.ads2.GameListener;
import app.config.GameConfig;
import app.race.state.RacingEngine;
import app.scene.SpriteNode;
import app.scene2.SceneController;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

/**
 * Pause dialog: resume, retry, or return to the menu. It registers as the ad listener each time
 * it is shown.
 */
public final class PausePanel extends AnimWindow implements ClickListener, GameListener {

	private SpriteNode background;
	private ImageButton resumeButton;
	private ImageButton retryButton;
	private ImageButton menuButton;

	public PausePanel() {
		super("PausePanel", 434, 296, 2);
		setBackgroundAlpha(0.3f);

		background = new SpriteNode("pause_bg");
		addChild(background);

		resumeButton = new ImageButton("resume_a", "resume_b", null);
		resumeButton.setClickListener(this);
		retryButton = new ImageButton("retry_a", "retry_b", null);
		retryButton.setClickListener(this);
		menuButton = new ImageButton("menu2_a", "menu2_b", null);
		menuButton.setClickListener(this);

		addChild(menuButton);
		addChild(resumeButton);
		addChild(retryButton);
	}

	@Override
	public void onAttach() {
		// The ad listener is the window last shown, so Retry's ad result comes back here.
		AdManager.setListenerOnUi(this);
		super.onAttach();
	}

	public void onClick(LayoutGroup source) {
		// The click sound plays for every source, before the branch.
		BelaRacingActivity.playSound(GameConfig.clickSound);
		if (source == resumeButton) {
			RacingEngine scene = (RacingEngine) (SceneController
					.getInstance().getCurrentScene());
			// Resuming goes through the current scene as a RacingEngine.
			scene.resumeGame();
		} else if (source == retryButton) {
			// Retry only counts a play. Navigation happens in onAdClosed.
			AdManager.countPlay();
		} else if (source == menuButton) {
			SceneController.getInstance().exitToMenu();
		}
	}

	@Override
	public void onLayout() {
		super.onLayout();
		ClientBuilder.align(background, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM);
		ClientBuilder.alignWithOffset(resumeButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 130, 30);
		ClientBuilder.alignWithOffset(retryButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0, 30);
		ClientBuilder.alignWithOffset(menuButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, -130, 30);
	}

	@Override
	public void onAdShown() {
	}

	@Override
	public void onAdClosed() {
		// After the ad closes, the profile is read back and the app navigates to the bike selection
		// scene, the same as GameOverPanel.
		PlayerData.getInstance().reset();
		ClientBuilder.sceneDirector.performOrRequestNavigation("SelectMotoScene", true);
	}

	@Override
	public void onAdReward() {
	}

}
