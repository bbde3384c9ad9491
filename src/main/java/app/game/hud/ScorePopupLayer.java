/*
 * Keeps a growing pool of score popups: showPopup reuses the first hidden one and adds a new one
 * only when all are showing. Popups are never removed, and every child is cast to ScorePopup.
 */
package app.game.hud;

import app.scene.DrawableNode;

public final class ScorePopupLayer extends DrawableNode {

	public ScorePopupLayer() {		
		ScorePopup popup = new ScorePopup();
		popup.setVisible(false);
		addChild(popup);
	}
	
	public void showPopup(int lane,int score){
		ScorePopup popup = null;
		
		for(int i = 0;i<children.size();i++){
			popup = (ScorePopup) children.get(i);
			if(!popup.isVisible())
				break;
			popup = null;
		}
		
		// null here means every existing popup is still visible.
		if(popup==null){
			popup = new ScorePopup();
			addChild(popup);
		}
		
		popup.showAt(lane, score);
	}
}
