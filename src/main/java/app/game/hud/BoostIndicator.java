/*
 * Runs a boost meter for the HUD. Each update keeps it active only while the scene controller
 * reports state 5. It adds frame time to boostTime while accelerating and works out a level from
 * thresholds scaled by the current bike's acceleration. On a level change it sets the label, pops
 * its scale, blinks the light at the top level and swaps the gauge texture. The gauge then shows
 * how far boostTime has got between the current and next threshold. level and idleTime are static,
 * so they are shared by every instance.
 */
package app.game.hud;

import app.bike.MotoSpec;
import app.bike.SceneManager;
import app.pkg.ClientBuilder;
import app.scene.SpriteNode;
import app.scene2.SceneController;
import app.sql.SqlStatement;
import app.timer.NanoTimer;
import app.ui.LayoutGroup;
import app.config.GameConfig;
import layout.Anchor;
import texture.AtlasRegion;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;

public final class BoostIndicator extends LayoutGroup {

	private BoostView boostView;
	
	private SpriteNode light;
	
	private Label levelLabel;
	
	private long boostTime;
	public static int level;
	
	public static long idleTime;
	
	/**
	 * Worked example: a threshold of 1000 and an acceleration of 2 give 1000*5/2 = 2500 ms, so
	 * faster bikes reach each level sooner.
	 */
	private static long thresholdFor(int lv)
	{
		return (long) (GameConfig.thresholds[lv] * 5L / SceneManager.getInstance().getCurrentSpec().acceleration);
	}
	
	public BoostIndicator() {		
		setSize(140, 70);
		boostView = (new BoostView());
		
		light = new SpriteNode("L_light");
		light.setVisible(false);
				
		levelLabel = new Label(SqlStatement.getSharedInstance().findItem("BelaData/number/boost_num"));		
		levelLabel.setAnchor(0.5f, 0.5f);
		levelLabel.setText("x0");
		
		addChild(boostView);
		addChild(levelLabel);
		addChild(light);
		
	}
	
	private void reset(){
		boostTime = 0;
		level = 0;
		showLevel(0);
		levelLabel.setText("x0");
		light.setVisible(false);
		
		// Stops any blink still running on the light so it stays hidden.
		ClientBuilder.tweenManager.killTarget(light);

	}
	private void showLevel(int level){
		String name = "L"+level;
		// Levels 0 and 1 both use the L2 art.
		if(level<2)
			name = "L2";
		AtlasRegion region = ClientBuilder.textureManager.getRegion(name);
	
		boostView.getGauge().setTexture(region);		
	}
	
	public void update(long dt) {
		
		
		if (SceneController.getInstance().getState() != 5)
		{			
			idleTime = 0;

			if (boostTime > 0)
				reset();
			
			return;
		}
		
		NanoTimer timer = ClientBuilder.raceTimer.getFrameTime();
		
		// Boosting adds frame time to boostTime. Any non-boosting frame resets the boost and
		// counts idle time in idleTime.
		if (GameConfig.accelerating)
		{
			boostTime += timer.getMillis();
			idleTime = 0;
		}
		else
		{
			idleTime += timer.getMillis();
			if (boostTime > 0)
				reset();		
			
		}

		if (boostTime > 0)
		{						
			MotoSpec moto = SceneManager.getInstance().getCurrentSpec();
			int newLevel = 0;
			// Scans from the top level down and stops at the first threshold already passed; if
			// none is passed, the loop leaves newLevel at 0.
			for (newLevel = moto.maxBoostLevel; newLevel > 0; newLevel--)
			{				
				if (boostTime > thresholdFor(newLevel))
				{
					break;
				}
			}
			// newLevel can only be negative here if maxBoostLevel is.
			if (newLevel < 0)
				newLevel = 0;

			if (newLevel != level)
			{
				level = newLevel;
				
				levelLabel.setText("x" + level);
				int lv = level;

				if (lv == moto.maxBoostLevel)
				{
					// At the top level the gauge keeps the previous level's texture; for example,
					// with a maximum of 3 it shows L2.
					lv--;
					light.setVisible(true);
					light.setOpacity(1.0f);
					// Removing old tweens first keeps blink timelines from stacking when the top
					// level is reached again.
					ClientBuilder.tweenManager.killTarget(light);

					// blinking light at the top level
					Timeline blink = Timeline.createSequence();
					Tween fade = Tween.to(light,10,0.3f);
					fade.target(0.0f);
					blink.push(fade);
					fade = Tween.to(light,10,0.3f);
					fade.target(1.0f);
					blink.push(fade);
					blink.repeat(Tween.INFINITY, 0);
					ClientBuilder.tweenManager.add(blink);
				}
				else
				{
					light.setVisible(false);
				}
				
				// Kills any running pop and restores scale 1 so the new pop always starts from
				// normal size.
				ClientBuilder.tweenManager.killTarget(levelLabel);
				levelLabel.setScale(1f);			
				
				Timeline pop = Timeline.createSequence();				
				Tween t = Tween.to(levelLabel,7,0.15f);
				t.target(1.5f);
				pop.push(t);
				t = Tween.to(levelLabel,7,0.05f);
				t.target(1.0f);
				pop.push(t);
				
				ClientBuilder.tweenManager.add(pop);
				
				showLevel(lv);				
			}

			float value;
			if (level != moto.maxBoostLevel) {			
				// Fraction within the current level; for example, with thresholds of 1000 and 3000
				// and a boostTime of 2000, it gives 0.5.
				value = (float)(boostTime - thresholdFor(level)) / (float)(thresholdFor(level+1) - thresholdFor(level));			
			} else {
				value = 1;			
			}
			boostView.setProgress(value);
		}
		else
		{
			boostView.setProgress(0);
		}
	}

	public void onLayout() {
		ClientBuilder.align(boostView, Anchor.CENTER, this, Anchor.CENTER);		
		ClientBuilder.align(light, Anchor.CENTER, this, Anchor.CENTER);

		ClientBuilder.alignWithOffset(levelLabel, Anchor.RIGHT_TOP, boostView,
				Anchor.RIGHT_BOTTOM, -20, -5);
	}
}
