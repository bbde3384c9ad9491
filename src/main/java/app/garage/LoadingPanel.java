/*
 * Shows a loading overlay whose spinner turns in 45-degree steps. Each update adds angleStep (9)
 * to turned, and at most one step is taken per update. For example, after five updates turned is
 * 45, so rotationSteps goes from 0 to 1 and angle becomes 45. The angle is never wrapped, so it
 * keeps growing with each step.
 */
package app.garage;

import app.scene.SpriteNode;
import app.ui.AnimWindow;
import layout.Anchor;
import app.pkg.ClientBuilder;

public final class LoadingPanel extends AnimWindow {

	private SpriteNode loadingLabel;
	private SpriteNode spinnerImage;
	private SpriteNode background;

	private float turned;
	private float angle;
	private int rotationSteps;
	private float angleStep;

	public LoadingPanel() {
		super("LoadingPanel", 480, 800, 2);
		angle = 0;
		turned = 0;
		angleStep = 9;
		setBackgroundAlpha(0.6f);

		background = new SpriteNode("loading_bg");

		addChild(background);

		loadingLabel = new SpriteNode("loading");
		spinnerImage = new SpriteNode("rotate");
		spinnerImage.setAnchor(0.5f, 0.5f);
		addChild(loadingLabel);
		addChild(spinnerImage);
		
	}

	public void update(long interval) {
		super.update(interval);

		// the spinner turns in 45-degree steps
		turned += angleStep ;
		int steps = (int) (turned / 45);
		if (steps > rotationSteps) {
			rotationSteps += 1;
			angle = rotationSteps * 45;
		}

		spinnerImage.setRotation(angle);

	}

	public void onLayout() {
		super.onLayout();
		ClientBuilder.align(background, Anchor.CENTER, this, Anchor.CENTER);
		ClientBuilder.alignWithOffset(loadingLabel, Anchor.CENTER, this, Anchor.CENTER, 20, 200);
		ClientBuilder.alignWithOffset(spinnerImage, Anchor.CENTER, this, Anchor.CENTER, -84, 200);
	}

}
