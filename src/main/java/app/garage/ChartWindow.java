/*
 * Shows a leaderboard window with a scroll view, a prompt image with a large button, and share,
 * retry and close buttons. The constructor builds and adds every child, hides the scroll content's
 * existing children, then calls refreshButtons. That call moves promptState from 0 to 2, which
 * shows the prompt and button over the chart. While promptState is 1 or 2, the leaderboard is
 * refreshed into chartView on attach and again on every update. Retry and close both leave for the
 * menu, while share and the large button stay in the window.
 */
package app.garage;

import app.audio.SoundEffect;
import app.scroll.ScrollLayer;
import app.config.GameConfig;
import app.game.hud.Button;
import app.pager.ScrollParams;
import app.scene.SpriteNode;
import app.scene2.SceneController;
import app.topics.SharedSingleton;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.pkg.ClientBuilder;
import app.util.BufferUtil;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

public final class ChartWindow extends AnimWindow implements ClickListener {
	private SpriteNode promptFbImage;
	private ImageButton fbButton;
	private Button shareButton;
	private Button retryButton;
	private ScrollLayer chartView;
	/**
	 * Only the values 1 and 2 change visibility in refreshButtons or turn on the per-frame
	 * leaderboard refresh in update. Any other value leaves both alone.
	 */
	private int promptState;
	private SpriteNode background;
	private SpriteNode title;
	private ImageButton closeButton;

	public ChartWindow() {
		super("ChartWindow", 448, 604, 2);
		setBackgroundAlpha(0.5f);

		background = new SpriteNode("weeklychart_bg");
		title = new SpriteNode("title_wc");

		chartView = new ChartContent(new ScrollParams(1400));
		chartView.setSize(438, 400);
		// The child count is read on each pass, so every child the content holds at this point is
		// hidden. Children added after this loop keep whatever visibility they are given.
		for (int i = 0; i < chartView.getContent().getChildCount(); i++) {
			chartView.getContent().getChild(i).setVisible(false);
		}
		promptFbImage = new SpriteNode("promptloginfb");
		fbButton = new ImageButton("btn_bigfb_normal", "btn_bigfb_press", null);

		shareButton = new Button("btnfont_share");
		retryButton = new Button("btnfont_retry");
		closeButton = new ImageButton("btn_close_normal", "btn_close_press",
				null);
		shareButton.setClickListener(this);
		retryButton.setClickListener(this);
		closeButton.setClickListener(this);
		fbButton.setClickListener(this);

		addChild(background);
		addChild(title);
		addChild(closeButton);
		addChild(chartView);
		addChild(promptFbImage);
		addChild(fbButton);
		addChild(shareButton);
		addChild(retryButton);
		// This call moves promptState from 0 to 2. From then on update refreshes the leaderboard
		// every frame, and the refreshButtons call in onAttach changes nothing.
		refreshButtons();
	}

	/**
	 * Visibility changes only when the state changes. promptState starts at 0, so the first call always
	 * applies case 2, and later calls with the same state do nothing.
	 */
	public void refreshButtons() {
		int newState = 2;
		if (newState != promptState) {
			promptState = newState;
			switch (promptState) {
			case 1:
				promptFbImage.setVisible(false);
				fbButton.setVisible(false);
				chartView.setVisible(true);
				break;
			case 2:
				promptFbImage.setVisible(true);
				fbButton.setVisible(true);
				chartView.setVisible(true);
				break;
			}
		}
	}

	@Override
	public void onAttach() {
		super.onAttach();
		// The refresh runs after the base attach and before refreshButtons, so the chart is filled
		// even on the first attach.
		SharedSingleton.getInstance().refreshGamesLeaderboard(chartView);
		refreshButtons();
	}

	@Override
	public void onDetach() {
		// refreshEnableStatus runs while the window is still attached, before the base detach.
		GameConfig.getInstance().refreshEnableStatus();
		super.onDetach();
	}

	/**
	 * Clicks from any other source are ignored and play no sound.
	 */
	public void onClick(LayoutGroup which) {
		SoundEffect sound = GameConfig.clickSound;
		if (which == shareButton) {
			BelaRacingActivity.playSound(sound);
			// Share plays the click sound and clears BufferUtil, but leaves the window open.
			BufferUtil.clear();
		} else if (which == retryButton || which == closeButton) {
			// The window is popped from its manager before exitToMenu switches scenes. The click
			// sound plays between the two steps.
			popFromManager();
			BelaRacingActivity.playSound(sound);
			SceneController.getInstance().exitToMenu();
		} else if (which == fbButton) {
			BelaRacingActivity.playSound(sound);
		}
	}

	@Override
	public void update(long interval) {
		super.update(interval);
		SharedSingleton source;
		// States 1 and 2 refresh the leaderboard. Any other state, including the initial 0, skips
		// the refresh for this frame.
		switch (promptState) {
		case 1:
		case 2:
			source = SharedSingleton.getInstance();
			break;
		default:
			return;
		}
		source.refreshGamesLeaderboard(chartView);
	}

	protected void onLayout() {
		super.onLayout();
		ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
		ClientBuilder.alignWithOffset(title, Anchor.LEFT_TOP, this, Anchor.LEFT_TOP,
				5, -17);
		// The close button is centered on the window's top-right corner, moved 13 units on each
		// axis.
		ClientBuilder.alignWithOffset(closeButton, Anchor.CENTER, this,
				Anchor.RIGHT_TOP, -13, -13);

		ClientBuilder.alignWithOffset(promptFbImage, Anchor.CENTER, this,
				Anchor.CENTER, 0, 15);

		ClientBuilder.align(fbButton, Anchor.CENTER, this, Anchor.CENTER);
		ClientBuilder.align(chartView, Anchor.CENTER, this, Anchor.CENTER);
		// Share and retry sit 100 units either side of bottom center, so they mirror each other at
		// the same height.
		ClientBuilder.alignWithOffset(shareButton, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, -100, 30);
		ClientBuilder.alignWithOffset(retryButton, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, 100, 30);
	}

}
