/*
 * Draws a dial whose pointer rotates with a value. decrease and increase step it by 10 within 100
 * to 200, and setValue turns the value into a pointer angle.
 */
package app.game.hud;

import app.scene.SpriteNode;
import app.ui.LayoutGroup;
import geometry.MathUtils;

public final class DialGauge extends LayoutGroup {

	private float maxValue=200,minValue=100,value;
	private float sweep=160;
	
	float step = 10;
	
	private SpriteNode pointer;
	
	public DialGauge(){
		super();
		setSize(162,162);
		addChild(new SpriteNode("biaopan_bg"));
		
		pointer = new SpriteNode("pointer");
		pointer.setAnchor(0.5f, -0.6f);
		addChild(pointer);
	}
	
	public void onLayout(){
		pointer.setPosition(width/2, 26);
	}
	
	public void decrease(){
		value-=step;
		if(value<minValue)
			value = minValue;
		setValue((int) value);
	}
	
	public void increase(){
		value+=step;
		// Going past the maximum puts the value at a random point up to one step below it, so the
		// needle wobbles near the top.
		if(value>maxValue)
			value = maxValue - step*MathUtils.random();
		setValue((int) value);
	}
	
	public void setValue(int num){
		value = num;
		// Worked example: 100 gives 100/200*160-140 = -60 degrees, and 200 gives 20.
		float angle = value/maxValue *sweep -140;
		
		pointer.setRotation(angle);
	}
	
}
