/*
 * A sprite that stays hidden until startPulse, then runs a 1.1 second squash-and-spin animation
 * timed by the wall clock rather than dt. After that it hides itself again.
 */
package app.game.hud;

import app.scene.SpriteNode;
import javax.microedition.khronos.opengles.GL10;

public final class PulseSprite extends SpriteNode {
	
	private long startTime;
	private float scaleX = 1;
	private float scaleY = 1;
	private float angle;

	public PulseSprite(String texture) {
		super(texture);
		visible = false;
	}

	protected void applyTransform(GL10 gl) {
		super.applyTransform(gl);

		// Rotation and scale are applied about the sprite's centre by translating there and back.
		gl.glTranslatef(width * 0.5f, height * 0.5f, 0);
		gl.glRotatef(-angle, 0, 0, 1);
		gl.glScalef(scaleX, scaleY, 1);
		gl.glTranslatef(width * -0.5f, height * -0.5f, 0);
	}


	public void update(long dt) {
		if (!visible) {
			return;
		}

		super.update(dt);

		long time = System.currentTimeMillis() - startTime;

		if (time < 700) {
			// Over 700 ms the sprite widens to 1.4 and flattens to 0.6, because 0.00057142857 *
			// 700 = 0.4.
			float p = time * 0.00057142857f;
			scaleX = 1 + p;
			scaleY = 1 - p;
		} else if (time < 1100) {
			float p = (time - 700);
			// Over the next 400 ms both scales shrink to 0 (0.0035 * 400 = 1.4 and 0.0015 * 400 =
			// 0.6) while the sprite turns to 45 degrees (0.1125 * 400).
			scaleX = 1.4f - 0.0034999999f * p;
			scaleY = 0.6f - 0.0015f * p;	
			angle = 0.1125f * p;
		} else {
			visible = false;
			angle = 0;
		}
	}

	public void startPulse() {
		this.visible = true;
		this.startTime = System.currentTimeMillis();
	}
}
