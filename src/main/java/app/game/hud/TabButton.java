/*
 * A tab button that shows a normal image for the first button state and a pressed image for the
 * other two. It swaps them as children when the state changes. Touch handling goes to a
 * TabListener built on the button itself.
 */
package app.game.hud;

import app.scene.SpriteNode;
import app.ui.Button;
import app.ui.ButtonState;

public final class TabButton extends Button {
	
	protected SpriteNode normalImage,pressImage;
	
	public TabButton(){
		normalImage = new SpriteNode("tab_normal");
		pressImage = new SpriteNode("tab_press");
		
		this.setSize(normalImage.getWidth(), normalImage.getHeight());
		
		addChild(normalImage);
		
		addTouchListener(new TabListener(this,this,this));
	}
	
	public void setState(ButtonState newState) {
		// Returning early keeps the same image from being removed and re-added.
		if (state == newState)
			return;
		
		// ordinal 0 shows the normal image, ordinals 1 and 2 the pressed image
		switch(state.ordinal()) {
			case 0:
				removeChild(normalImage);
				break;
			case 1:
			case 2:
				removeChild(pressImage);
				break;
		}				
		
		switch(newState.ordinal()) {
			case 0:
				// The image goes in at index 0, ahead of any other children.
				insertChild(normalImage, 0);
				break;
			case 1:
			case 2:
				insertChild(pressImage, 0);
				break;
		}		
		
		state = newState;
	}	
}
