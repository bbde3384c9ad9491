/*
 * Draws the in-race HUD and advances the scene controller from its per-frame update. The
 * constructor builds a full-size SceneHost for touch input, plus images, a speed gauge, score and
 * speed labels, a pause button, an edge warning, score popups, pulse labels, a face view and an
 * effects view. It also loads all sound effects. Racing code drives the transient elements through
 * the public show methods and refreshScore. Each visible frame, update ticks the controller,
 * writes the score and speed, and moves the gauge. The gauge follows GameConfig.accelerating,
 * which GameStateListener sets from touches.
 */
package app.garage;

import app.config.GameConfig;
import app.effects.EffectsView;
import font.Font;
import app.game.hud.BoostIndicator;
import app.game.hud.CountdownView;
import app.game.hud.DialGauge;
import app.game.hud.Label;
import app.game.hud.PulseSprite;
import app.game.hud.ScorePopupLayer;
import app.game.hud.TrackView;
import app.race.state.RacingEngine;
import app.scene.SpriteNode;
import app.scene2.SceneController;
import app.sql.SqlStatement;
import app.ui.AnimWindow;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import app.pkg.ClientBuilder;
import app.player.PlayerData;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

public final class GamePanel extends AnimWindow implements ClickListener {
	private SpriteNode scoresImage;
	private EffectsView effectsView;
	/**
	 * Added before any other child and sized to the whole panel in onLayout. It carries the touch
	 * listener that sets the acceleration flag read by update.
	 */
	private SceneHost listenerHost;
	private BoostIndicator boostIndicator;
	private PulseSprite newHighScoreLabel;
	private DialGauge speedCounter;
	private SpriteNode background;
	private PulseSprite speedingUpLabel;
	private SpriteNode boostImage;
	private Label scoreLabel;
	private CountdownView edgeWarning;
	private ScorePopupLayer scorePopups;
	private ImageButton pauseButton;
	private TrackView faceView;
	private Label speedLabel;

	public GamePanel() {
		super("GamePanel");
		setBackgroundAlpha(0);

		listenerHost = new SceneHost();
		addChild(listenerHost);

		background = new SpriteNode("background");
		addChild(background);

		scoresImage = new SpriteNode("scores");
		addChild(scoresImage);

		boostImage = new SpriteNode("boost");
		addChild(boostImage);

		speedCounter = new DialGauge();
		addChild(speedCounter);

		Font bigFont = SqlStatement.getSharedInstance().findItem(
				"BelaData/number/shuzi_03");
		Font smallFont = SqlStatement.getSharedInstance().findItem(
				"BelaData/number/shuzi_01");

		scoreLabel = new Label(bigFont);
		scoreLabel.setAnchor(0, 0.5f);
		// The placeholder text stays until update runs while the controller is in state 5.
		scoreLabel.setText("10");
		addChild(scoreLabel);

		boostIndicator = new BoostIndicator();
		addChild(boostIndicator);

		speedLabel = new Label(smallFont);
		speedLabel.setText("10");
		addChild(speedLabel);

		pauseButton = new ImageButton("pause_a", "pause_b", null);
		pauseButton.setClickListener(this);
		addChild(pauseButton);

		edgeWarning = new CountdownView();
		edgeWarning.setVisible(false);
		addChild(edgeWarning);

		scorePopups = new ScorePopupLayer();
		addChild(scorePopups);

		speedingUpLabel = new PulseSprite("speeding_up");
		addChild(speedingUpLabel);

		newHighScoreLabel = new PulseSprite("newhighscore");
		addChild(newHighScoreLabel);

		
		faceView = new TrackView();
		addChild(faceView);
		
		effectsView = new EffectsView();
		addChild(effectsView);
		effectsView.setCapacity(10);
		
		// Every sound effect is loaded when the panel is built, not when a race starts.
		GameConfig.getInstance().sfxPlayer.loadAll();
	}

	public void showNewHighScore() {
		newHighScoreLabel.startPulse();
	}

	/**
	 * The lane and score are passed to the popup layer unchanged.
	 */
	public void showScorePopup(int lane, int score) {
		scorePopups.showPopup(lane, score);
	}

	public void onAttach() {
		super.onAttach();
		// Each attach hides the edge warning, whatever state the last race left it in, and
		// refreshes the score display.
		edgeWarning.setVisible(false);
		refreshScore();
	}

	public void showSpeedingUp() {
		speedingUpLabel.startPulse();
	}

	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Besides starting the warning, this switches faceView to face 2.
	 */
	public void showEdgeWarning() {
		edgeWarning.start();
		faceView.setFace(2);
	}

	public void refreshScore() {
		PlayerData.getInstance().refreshBestScore();
		scoresImage.setVisible(true);
		// Refreshing the score always shows the score image and hides the effects view. Both are
		// aligned under faceView.
		effectsView.setVisible(false);
	}

	public void onClick(LayoutGroup source) {
		if (source == pauseButton) {
			BelaRacingActivity.playSound(GameConfig.clickSound);
			// The current scene is cast to RacingEngine, so any other scene type would throw a
			// ClassCastException here. A finished scene is not paused.
			if (!SceneController.getInstance().isSceneDone()) {
				((RacingEngine) SceneController.getInstance()
						.getCurrentScene()).pauseGame();
			}
		}
	}

	public void update(long interval) {
		// A hidden panel skips the whole frame, including the scene controller tick below.
		if (!visible)
			return;

		super.update(interval);

		// The controller is ticked before the score and speed are read, so this frame's display
		// follows the tick.
		SceneController.getInstance().tickIfRunning();

		// In any other controller state the score label keeps the last text it was given. The
		// speed label is updated every visible frame.
		if (SceneController.getInstance().getState() == 5) {
			int displayedScore = (int) GameConfig.score;
			scoreLabel.setText(String.valueOf(displayedScore));
		}
		speedLabel.setText(String.valueOf(GameConfig.speed));

		RacingEngine engine = (RacingEngine) SceneController.getInstance()
				.getCurrentScene();
		// In engine state 4 the gauge is pinned to the speed. Otherwise it ramps up while the
		// acceleration flag is set and down when it is not.
		if (engine != null && engine.getState() == 4) {
			speedCounter.setValue(GameConfig.speed);
		} else if (GameConfig.accelerating) {
			speedCounter.increase();
		} else {
			speedCounter.decrease();
		}
	}

	public void onLayout() {
		super.onLayout();
		// listenerHost and edgeWarning cover the whole panel, so touches anywhere reach the
		// acceleration listener.
		listenerHost.setSize(width, height);
		edgeWarning.setSize(width, height);
		background.setWidth(width);
		// The popup layer sits at a fixed position and is not aligned to any other node.
		scorePopups.setPosition(0, 150);

		ClientBuilder
				.align(listenerHost, Anchor.CENTER, this, Anchor.CENTER);

		ClientBuilder.align(background, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM);

		// faceView is placed first because scoresImage and effectsView are aligned to it, and
		// scoreLabel is aligned to scoresImage. Keep the reference nodes ahead of their
		// dependents.
		ClientBuilder.alignWithOffset(faceView, Anchor.LEFT_TOP, this,
				Anchor.LEFT_TOP, 12, -5);

		ClientBuilder.alignWithOffset(scoresImage, Anchor.LEFT_TOP, faceView,
				Anchor.LEFT_BOTTOM, -5, 5);
		ClientBuilder.alignWithOffset(effectsView, Anchor.LEFT_TOP, faceView,
				Anchor.LEFT_BOTTOM, -10, 10);
		ClientBuilder.alignWithOffset(scoreLabel, Anchor.LEFT_TOP, scoresImage,
				Anchor.LEFT_BOTTOM, 10, 2);
		ClientBuilder.alignWithOffset(boostImage, Anchor.RIGHT_TOP, this,
				Anchor.RIGHT_TOP, 0, -18);
		ClientBuilder.alignWithOffset(boostIndicator, Anchor.RIGHT_TOP, boostImage,
				Anchor.RIGHT_BOTTOM, 0, 18);
		ClientBuilder.alignWithOffset(speedCounter, Anchor.CENTER_BOTTOM, this,
				Anchor.CENTER_BOTTOM, 0, 0);
		ClientBuilder.alignWithOffset(speedLabel, Anchor.CENTER_BOTTOM,
				speedCounter, Anchor.CENTER_BOTTOM, 0, 6);
		ClientBuilder.alignWithOffset(pauseButton, Anchor.LEFT_BOTTOM, this,
				Anchor.LEFT_BOTTOM, 9, 9);
		ClientBuilder.align(edgeWarning, Anchor.CENTER, this, Anchor.CENTER);

		// speedingUpLabel and newHighScoreLabel share the same position, so both pulses appear at
		// the same spot.
		ClientBuilder.alignWithOffset(speedingUpLabel, Anchor.CENTER, this,
				Anchor.CENTER_TOP, 0, -100);
		ClientBuilder.alignWithOffset(newHighScoreLabel, Anchor.CENTER, this,
				Anchor.CENTER_TOP, 0, -100);
	}

}
