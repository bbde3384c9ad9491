/*
 * Builds a node from a named atlas region and sizes it to the region's untrimmed width and height.
 */
package app.scene;

import texture.AtlasRegion;
import texture.TextureManager;

public class SpriteNode extends DrawableNode {
	
	public SpriteNode(String name) {
		super();

		AtlasRegion texture = TextureManager.getInstance().getRegion(name);
		setTexture(texture);
		setSize(texture.originalWidth, texture.originalHeight);
	}
	
}
