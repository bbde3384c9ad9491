package app.game.hud;

import app.scene.DrawableNode;

public final class ScorePopupLayer extends DrawableNode {

	public ScorePopupLayer() {		
		ScorePopup pp = new ScorePopup();
		pp.setVisible(false);
		addChild(pp);
	}
	
	public void showPopup(int position,int score){
		ScorePopup pp = null;
		
		// Reuses the first hidden popup and adds a new one only when all are showing. Every child
		// must be a ScorePopup.
		for(int i = 0;i<children.size();i++){
			pp = (ScorePopup) children.get(i);
			if(!pp.isVisible())
				break;
			pp = null;
		}
		
		if(pp==null){
			pp = new ScorePopup();
			addChild(pp);
		}
		
		pp.showAt(position, score);
	}
}
