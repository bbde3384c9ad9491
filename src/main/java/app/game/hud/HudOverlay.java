/*
 * Runs the tutorial overlay as a small state machine. setPhase picks which hint sprites are
 * visible and restarts the phase clock, and update animates the current phase from that clock. The
 * start button ends the tutorial. The static ready flag is shared with other code; only the
 * phase-3 animation sets it and reset clears it. onLayout places the hints relative to the overlay
 * and to help3Background, which phases 3 and 4 share.
 */
package app.game.hud;

import app.config.GameConfig;
import app.pkg.ClientBuilder;
import app.scene.SpriteNode;
import app.scene2.SceneController;
import app.ui.ClickListener;
import app.ui.ImageButton;
import app.ui.LayoutGroup;
import com.quadelio.dkpvvx.BelaRacingActivity;
import layout.Anchor;

/**
 * First-run tutorial hints over the race HUD. Phase 1: hold to accelerate. Phase 2: reach boost x3.
 * Phase 3: tilt to steer; the phone swings, then ready is set. Phase 4: the start button, which
 * starts the endless run.
 */
public final class HudOverlay extends LayoutGroup implements ClickListener {
	/** Set once the phase-3 hint has played through. */
	public static boolean ready;
	/** The phone swings from side to side this long (two swings) before ready is set. */
	private static final long SWING_TIME = 3000;
	/**
	 * One full sine cycle of the pointer pulse and of the phone swing.
	 */
	private static final long SWING_PERIOD = 1500;

	private SpriteNode help1;
	private SpriteNode help1Touch;
	private SpriteNode help1Pointer;
	private SpriteNode help2;
	private SpriteNode help3Background;
	private SpriteNode help3;
	private SpriteNode line;
	private SpriteNode phone;
	private ImageButton startButton;
	/**
	 * 0 shows nothing, 1 to 4 follow the class comment, and any other value also shows nothing.
	 */
	private int phase;
	private long elapsed;

	public HudOverlay() {
		help1 = new SpriteNode("help_1");
		addChild(help1);
		help1Pointer = new SpriteNode("help_1_pointer");
		help1Pointer.setAnchor(0.5f, 0.5f);
		addChild(help1Pointer);
		help1Touch = new SpriteNode("help_1_touch");
		addChild(help1Touch);
		help2 = new SpriteNode("help_2");
		addChild(help2);
		help3Background = new SpriteNode("help3_bg");
		addChild(help3Background);
		help3 = new SpriteNode("help_3");
		addChild(help3);
		line = new SpriteNode("line");
		addChild(line);
		phone = new SpriteNode("phone_new");
		// The phone turns about its bottom centre.
		phone.setAnchor(0.5f, 0.0f);
		addChild(phone);
		startButton = new ImageButton("b_start_a", "b_start_b", null);
		startButton.setClickListener(this);
		addChild(startButton);
		reset();
	}

	public void reset() {
		ready = false;
		setPhase(0);
	}

	public void setPhase(int phase) {
		this.phase = phase;
		// Restarting the clock makes each phase's animation begin at sin 0, with the pointer at
		// scale 1 and the phone upright.
		this.elapsed = 0;
		help1.setVisible(phase == 1);
		help1Touch.setVisible(phase == 1);
		help1Pointer.setVisible(phase == 1);
		help2.setVisible(phase == 2);
		help3Background.setVisible(phase == 3 || phase == 4);
		help3.setVisible(phase == 3);
		line.setVisible(phase == 3);
		phone.setVisible(phase == 3);
		// Clears the last swing angle, so the phone starts straight whenever phase 3 opens again.
		phone.setRotation(0);
		startButton.setVisible(phase == 4);
	}

	@Override
	public void update(long dt) {
		super.update(dt);
		elapsed += dt;
		// Maps elapsed time to an angle within one period. At 375 ms the angle is π/2, so the
		// pointer scales to 1.25 and the phone leans 30 degrees.
		double cycle = 2 * Math.PI * (elapsed % SWING_PERIOD) / SWING_PERIOD;
		if (phase == 1) {
			// The touch ring pulses under the finger.
			help1Pointer.setScale(1.0f + 0.25f * (float) Math.sin(cycle));
		} else if (phase == 3) {
			phone.setRotation(30.0f * (float) Math.sin(cycle));
			// The phase stays at 3 after this; some other caller must move the overlay on to phase
			// 4.
			if (elapsed >= SWING_TIME) {
				ready = true;
			}
		}
	}

	public void onClick(LayoutGroup which) {
		if (which == startButton) {
			BelaRacingActivity.playSound(GameConfig.clickSound);
			// Hides every hint before the run starts, so the overlay draws nothing during the run.
			setPhase(0);
			SceneController.getInstance().startRun();
		}
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		ClientBuilder.alignWithOffset(help1, Anchor.CENTER, this, Anchor.CENTER_TOP, 0, -220);
		ClientBuilder.alignWithOffset(help1Touch, Anchor.CENTER, this, Anchor.CENTER, 0, -120);
		// The pointer is placed after help1Touch so it follows the ring's new position, and the
		// phone likewise after line.
		ClientBuilder.align(help1Pointer, Anchor.CENTER, help1Touch, Anchor.CENTER_TOP);
		ClientBuilder.alignWithOffset(help2, Anchor.RIGHT_TOP, this, Anchor.RIGHT_TOP, -10, -150);
		ClientBuilder.alignWithOffset(help3Background, Anchor.CENTER, this, Anchor.CENTER, 0, 60);
		ClientBuilder.alignWithOffset(help3, Anchor.CENTER_TOP, help3Background, Anchor.CENTER_TOP, 0, -20);
		ClientBuilder.alignWithOffset(line, Anchor.CENTER_BOTTOM, help3Background, Anchor.CENTER_BOTTOM, 0, 30);
		ClientBuilder.align(phone, Anchor.CENTER_BOTTOM, line, Anchor.CENTER_TOP);
		ClientBuilder.align(startButton, Anchor.CENTER, help3Background, Anchor.CENTER);
	}
}
