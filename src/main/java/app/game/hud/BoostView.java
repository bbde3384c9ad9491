/*
 * Stacks a background sprite and a fill gauge of the same size. fillType chooses a linear or arc
 * gauge, and mode chooses whether the gauge is added after the background or before it.
 */
package app.game.hud;

import app.scene.DrawableNode;
import app.scene.SpriteNode;

public final class BoostView extends DrawableNode {
	// 1 : linear; 2 : arc;
	private int fillType = 1;

	// 1 : background added before gauge; 2 : gauge added before background
	private int mode = 1;
		
	private SpriteNode background;
	private Gauge gauge;
	
	
	public BoostView()
	{
		background = new SpriteNode("boost_bg");
		
		// fillType must be 1 or 2, otherwise no gauge is created before it is sized below.
		switch (fillType) {
			case 1:
				gauge = new LinearGauge();
				break;
			case 2:
				gauge = new ArcGauge();
				break;
		}
		// The gauge takes the background's size, so the fill lines up with the background art.
		gauge.setSize(background.getWidth(), background.getHeight());
				
		setSize(background.getWidth(), background.getHeight());
		
		switch (mode) {
			case 1:
				addChild(background);
				addChild(gauge);
				break;
			case 2:
				addChild(gauge);
				addChild(background);
				break;
		}	
	}
	
	public Gauge getGauge()
	{
		return gauge;
	}
	
	public void setProgress(float progress)
	{
		gauge.setProgress(progress);
	}
}
