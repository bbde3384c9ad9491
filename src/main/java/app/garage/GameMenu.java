/*
 * Runs the title menu: a cover background and four image buttons, with music started once when the
 * window is built. Each attach reads the stored music setting into GameConfig.musicOn and sets the
 * button image to match. It then refreshes the enable status and registers this window as the ad
 * listener. Play plays a sound and requests a rewarded interstitial, and the reward callback
 * navigates to SelectMotoScene. The button held in shareButton calls AdManager.rateApp, and
 * rateButton opens the developer page.
 */
package app.garage;

import app.ads2.AdManager;
import app.ads2.GameListener;
import app.config.GameConfig;
import app.scene.SpriteNode;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.pkg.ClientBuilder;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

/**
 * Title menu. Music is started once, at construction; the menu registers as the ad listener each
 * time it is shown.
 */
public final class GameMenu extends AnimWindow implements ClickListener, GameListener {
	private SpriteNode background;
	private ImageButton musicButton;
	private ImageButton playButton;
	private ImageButton shareButton;
	private ImageButton rateButton;

	public GameMenu() {
		super("GameMenu");

		background = new SpriteNode("cover_bg");
		addChild(background);

		playButton = new ImageButton("play_a", "play_b", null);
		playButton.setClickListener(this);
		shareButton = new ImageButton("share", "share_press", null);
		shareButton.setClickListener(this);
		rateButton = new ImageButton("rate", "rate_press", null);
		rateButton.setClickListener(this);
		musicButton = new ImageButton("music_01", "music_02", null);
		musicButton.setClickListener(this);

		addChild(shareButton);
		addChild(rateButton);
		addChild(playButton);
		addChild(musicButton);
	
		GameConfig.getInstance().music.start();
	}

	@Override
	public void onAttach() {
		String musicDrawable;
		// The stored setting, not the previous musicOn value, decides the state on each attach.
		// music_01 means on and music_02 means off. Both normal and pressed images are set the
		// same, so the button does not change look when pressed.
		if (!ClientBuilder.isMusicOn()) {
			GameConfig.musicOn = false;
			musicDrawable = "music_02";
		} else {
			GameConfig.musicOn = true;
			musicDrawable = "music_01";
		}
		ClientBuilder.setImages(musicButton, musicDrawable, musicDrawable);
		GameConfig.getInstance().refreshEnableStatus();
		// The ad listener is the window last shown, so Play's reward comes back here.
		AdManager.setListenerOnUi(this);
		super.onAttach();
	}
	

	@Override
	public void onDetach() {
		GameConfig.getInstance().refreshEnableStatus();
		super.onDetach();
	}

	public void onClick(LayoutGroup which) {
		if (which == playButton) {
			BelaRacingActivity.playSound(GameConfig.playSound);
			AdManager.showInterstitialWithReward();
		} else if (which == shareButton) {
			AdManager.rateApp();
		} else if (which == rateButton) {
			AdManager.openDeveloperPageStatic();
		} else if (which == musicButton) {
			// The flag is flipped first, so the click sound plays only when music is being turned
			// on. For example, true becomes false, the button shows music_02 with no sound, and
			// false is saved through setMusicOn.
			GameConfig.musicOn = !GameConfig.musicOn;
			if (GameConfig.musicOn) {
				BelaRacingActivity.playSound(GameConfig.clickSound);
				ClientBuilder.setImages(musicButton, "music_01", "music_01");
			} else {
				ClientBuilder.setImages(musicButton, "music_02", "music_02");
			}
			ClientBuilder.setMusicOn(GameConfig.musicOn);
		} 
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		ClientBuilder.alignInParent(background, Anchor.CENTER, Anchor.CENTER, 0, 0);
		// Play sits 160 units from bottom center. The other three buttons share one row 44 units
		// from bottom center.
		ClientBuilder.alignInParent(playButton, Anchor.CENTER, Anchor.CENTER_BOTTOM, 0, 160);
		ClientBuilder.alignInParent(rateButton, Anchor.LEFT_CENTER, Anchor.CENTER_BOTTOM, -52, 44);
		ClientBuilder.alignInParent(shareButton, Anchor.CENTER, Anchor.CENTER_BOTTOM, 120, 44);
		ClientBuilder.alignInParent(musicButton, Anchor.RIGHT_CENTER, Anchor.CENTER_BOTTOM, -80, 44);
	}

	@Override
	protected boolean canCloseOnBack() {
		// Back always shows the exit dialog and always reports that the window may close.
		AdManager.showExitDialogOnUi();
		return true;
	}

	@Override
	public void onAdShown() {
	}

	@Override
	public void onAdClosed() {
	}

	@Override
	public void onAdReward() {
		ClientBuilder.sceneDirector.performOrRequestNavigation("SelectMotoScene", true);
	}
	

}
