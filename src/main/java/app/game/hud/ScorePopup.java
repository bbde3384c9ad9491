/*
 * Shows a score that rises and fades in place. showAt sets the text and the horizontal lane
 * position, and restarts the clock. update moves the label up and sets its opacity from the
 * elapsed wall-clock time, then hides the popup after 600 ms.
 */
package app.game.hud;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.sql.SqlStatement;

public final class ScorePopup extends DrawableNode {

	/**
	 * Both entries are measured from the start: fade-in ends at 300 ms and the whole popup ends at
	 * 600 ms.
	 */
	private long[] durations = new long[] { 300, 600 };
	private float distance = 100;

	protected Label scoreLabel;
	private long startTime;

	public ScorePopup() {
		scoreLabel = new Label(SqlStatement.getSharedInstance().findItem("BelaData/number/score_num"));
		scoreLabel.setText("10");
		this.setSize(scoreLabel.getWidth(), scoreLabel.getHeight());
		this.addChild(scoreLabel);
	}

	public void update(long dt) {
		super.update(dt);

		float y = 0;
		float alpha = 0;

		float interval = System.currentTimeMillis() - startTime;

		if (interval < durations[0]) {
			float p = interval / durations[0];
			alpha = 0 + p * 1;
			// The rise is linear over the whole 600 ms, so at 300 ms the label is 50 units up at
			// full opacity.
			y = (distance / durations[1]) * interval;
		} else if (interval < durations[1]) {
			float p = interval - durations[0];
			// For example, at 450 ms p is 150 and alpha is 1 - 150/300 = 0.5.
			alpha = 1 - (p / (durations[1] - durations[0]));
			y = (distance / durations[1]) * interval;
		} else {
			// After the end, y and alpha stay 0, so the label is also reset to the origin and made
			// transparent.
			visible = false;
		}

		scoreLabel.setPosition(0, y);

		scoreLabel.setOpacity(alpha);
	}

	/**
	 * lane should be a number in {0,1,2}
	 * @param lane
	 * @param score
	 */
	public void showAt(int lane, int score) {
		scoreLabel.setText(String.valueOf(score));
		
		float width = ClientBuilder.sceneManager.getWidth();
		// left always works out to 0 and right to the full scene width.
		float left = - width/2 + width/2;
		float right = width/2 +width/2;
		
		// Any lane other than 0 or 1 is placed as right.
		if(lane == 0)
		{
			// left
			this.position.x = left + scoreLabel.getWidth();
		}
		else if(lane == 1)
		{
			// center
			this.position.x = width/2;
		}
		else
		{
			// right
			this.position.x = right - scoreLabel.getWidth();
		}
		
		// Only x is set here; the popup's vertical position is left as it was.
		this.startTime = System.currentTimeMillis();
		this.visible = true;

		scoreLabel.setPosition(0, 0);
		scoreLabel.setOpacity(0f);
	}
}
