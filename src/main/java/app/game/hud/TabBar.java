/*
 * Base for a tab strip over a background node. addTab puts a tab's button and page under the bar
 * and makes the bar the button's click listener. onLayout lines the buttons up along the
 * background's top edge and pins every page to its top centre. selectTab selects the tab whose key
 * matches and deselects all others.
 */
package app.game.hud;

import app.pkg.ClientBuilder;
import app.scene.DrawableNode;
import app.ui.ClickListener;
import app.ui.LayoutGroup;
import java.util.ArrayList;
import layout.Anchor;

public abstract class TabBar extends LayoutGroup implements ClickListener {	

	protected float offsetX,offsetY;
	protected float startX,startY;
	protected float spacing;	
	
	protected DrawableNode background;
	protected String selectedTab;
	
	protected ArrayList tabs = new ArrayList(2);
	
	public TabBar(DrawableNode background){
		
		this.background = background;
		
		offsetX = 0;
		offsetY = -17;
		
		startX = 30;
		startY = 0;
		spacing = 15;		
		
		addChild(background);
	}	

	protected void onLayout() {
		for(int i = 0;i< tabs.size();i++){
			TabItem t = (TabItem) tabs.get(i);
			TabButton b = t.getButton();
			
			// Button i's left is startX + (width + spacing) * i from the background's left;
			// 100-wide buttons sit at 30, 145 and 260.
			ClientBuilder.alignWithOffset(b, Anchor.LEFT_BOTTOM, background, Anchor.LEFT_TOP, startX+ (b.getWidth()+spacing)*i, startY);
			// Every page is aligned to the same point at the top centre of the background.
			ClientBuilder.alignWithOffset(t.getPage(), Anchor.CENTER_TOP, background, Anchor.CENTER_TOP, offsetX, offsetY);
		}
	}	
	
	public void addTab(TabItem tab){
		tabs.add(tab);
				
		this.addChild(tab.button);
		this.addChild(tab.page);
		tab.button.setClickListener(this);
	}
	
	/**
	 * Returns the first tab whose key is the "CoinTab" literal, or null when none matches.
	 */
	public TabItem findCoinTab(){		
		for(int i = 0;i< tabs.size();i++){
			TabItem t = (TabItem) tabs.get(i);
			if(t.getKey()=="CoinTab"){
				return t;
			}
		}
		return null;
	}
	
	public void selectTab(String name){
		// A repeat call for the current tab does nothing, and a null name throws here.
		if(name.equals(selectedTab))
			return;
		
		for(int i = 0;i< tabs.size();i++){
			TabItem t = (TabItem) tabs.get(i);
			if(name.equals(t.key)){
				selectedTab = t.key;
				TabItem.select(t);
			}else
				TabItem.deselect(t);
		}
	}
}
