/*
 * Shows the end-of-run results and pays out rewards each time the panel is attached. onAttach
 * registers the panel as the ad listener and reads GameConfig.score as an int. It then saves it as
 * the best score if higher, adds coins from the score and adds crystals for each full 50000
 * points. The labels are filled and layout is rerun. Continue and close both count a play through
 * AdManager, and close also refreshes the enable status. When an ad closes, onAdClosed resets the
 * player data and navigates to SelectMotoScene.
 */
package app.garage;

import app.ads2.AdManager;
import app.ads2.GameListener;
import app.config.GameConfig;
import font.Font;
import app.game.hud.Label;
import app.scene.SpriteNode;
import app.sql.SqlStatement;
import app.timeline.TimelineOwner;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

public final class GameOverPanel extends AnimWindow implements ClickListener, GameListener {
	private SpriteNode crystalIcon;
	private SpriteNode background;
	private Label coinLabel;
	private SpriteNode coinIcon;
	private ImageButton continueButton;
	private Label scoreLabel;
	private ImageButton closeButton;
	private Label crystalLabel;

	public GameOverPanel() {
		super("GameOver", 369, 369, 2);
		setBackgroundAlpha(0.5f);

		background = new SpriteNode("gameover_bg");
		addChild(background);

		coinIcon = new SpriteNode("icon_coin");
		crystalIcon = new SpriteNode("icon_crystal");

		continueButton = new ImageButton("btn_continue_normal",
				"btn_continue_press", null);
		continueButton.setClickListener(this);
		closeButton = new ImageButton("btn_close_normal", "btn_close_press",
				null);
		closeButton.setClickListener(this);

		addChild(continueButton);
		Font font = SqlStatement.getSharedInstance().findItem(
				"BelaData/enter_sansman.fnt");
		scoreLabel = new Label(font);
		scoreLabel.setFontSize(40);
		scoreLabel.setText("0");
		coinLabel = new Label(font);
		coinLabel.setFontSize(40);
		coinLabel.setText("0");
		crystalLabel = new Label(font);
		crystalLabel.setFontSize(40);
		crystalLabel.setText("0");
		addChild(coinLabel);
		addChild(scoreLabel);
		addChild(closeButton);
		addChild(coinIcon);
		addChild(crystalIcon);
		addChild(crystalLabel);
	}

	@Override
	public void onAdClosed() {
		// After the ad closes, the profile is read back before navigating to the bike selection scene.
		PlayerData.getInstance().reset();
		ClientBuilder.sceneDirector.performOrRequestNavigation("SelectMotoScene", true);
	}

	@Override
	public void onAttach() {
		// The ad listener is the window last shown, so Continue's ad result comes back here.
		AdManager.setListenerOnUi(this);
		super.onAttach();

		// The cast drops any fraction, so 1234.9 becomes 1234. Both the best-score check and the
		// rewards use this value.
		int score = (int) GameConfig.score;
		if (score > PlayerData.getInstance().getBestScore()) {
			PlayerData.getInstance().saveBestScore(score);
		}
		float convertGold = score;

		// Coins grow with score to the power 1.5, divided by 10000 and truncated. For example,
		// 10000 gives 1000000 / 10000 = 100, 40000 gives 800, 500 gives about 1.118, which becomes
		// 1, and 0 gives 0.
		int coins = (int) ((float) Math.pow(convertGold, 1.5f) / 10000);

		scoreLabel.setText("#E18500#" + score);
		// The coins are added to the player on every attach. Showing the panel again with the same
		// score adds them again.
		PlayerData.getInstance().addCoins(coins);
		coinLabel.setText("#E18500#" + coins);

		// Integer division awards one crystal per full 50000 points, so 120000 gives 2. Below
		// 50000 no crystals are added and both crystal nodes are hidden.
		if (score >= 50000) {
			crystalIcon.setVisible(true);
			crystalLabel.setVisible(true);
			int crystals = (score / 50000);
			PlayerData.getInstance().addCrystals(crystals);
			crystalLabel.setText("#E18500#" + crystals);
		} else {
			crystalIcon.setVisible(false);
			crystalLabel.setVisible(false);
		}

		// coinLabel, crystalIcon and crystalLabel are chained off each other's right edges, so
		// layout is rerun after the label texts change.
		onLayout();
	}

	@Override
	public void attach(TimelineOwner timeline) {
		// The sound switch is applied before the base attach, and is skipped when the window state is 3.
		if (getWindowState() != 3) {
			GameConfig.getInstance().refreshEnableStatus();
		}
		super.attach(timeline);
	}

	/**
	 * The click sound plays for any click, including sources that match neither button.
	 */
	public void onClick(LayoutGroup which) {
		BelaRacingActivity.playSound(GameConfig.clickSound);
		if (which == continueButton) {
			AdManager.countPlay();
		} else if (which == closeButton) {
			// Only close refreshes the enable status before counting the play. Continue just
			// counts it.
			GameConfig.getInstance().refreshEnableStatus();
			AdManager.countPlay();
		}
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
		ClientBuilder.alignWithOffset(continueButton, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, 0, 20);
		ClientBuilder.alignWithOffset(scoreLabel, Anchor.LEFT_TOP, this,
				Anchor.LEFT_BOTTOM, 100, 230);
		ClientBuilder.alignWithOffset(coinIcon, Anchor.LEFT_TOP, this,
				Anchor.LEFT_BOTTOM, 70, 135);
		// This chain runs coinIcon, coinLabel, crystalIcon, crystalLabel, with 4, 12 and 4 unit
		// gaps. Each node depends on the one before it being placed first.
		ClientBuilder.alignWithOffset(coinLabel, Anchor.LEFT_CENTER, coinIcon,
				Anchor.RIGHT_CENTER, 4, 0);

		ClientBuilder.alignWithOffset(crystalIcon, Anchor.LEFT_CENTER, coinLabel,
				Anchor.RIGHT_CENTER, 12, 0);

		ClientBuilder.alignWithOffset(crystalLabel, Anchor.LEFT_CENTER, crystalIcon,
				Anchor.RIGHT_CENTER, 4, 0);

		ClientBuilder.alignWithOffset(closeButton, Anchor.CENTER, this,
				Anchor.RIGHT_TOP, -13, -13);
	}

	@Override
	public void onAdShown() {
	}

	@Override
	public void onAdReward() {
	}

}
