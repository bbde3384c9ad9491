/*
 * Mirror of GL bindings and switches that GlRenderer reads to skip redundant calls, plus its color
 * and scissor stacks.
 */
package app.scene;

import geometry.Color;

import java.util.Stack;

public final class GlState {
	
	public int boundTexture;
	public int boundVertexBuffer;
	public int boundIndexBuffer;
	public boolean clientColorEnabled = false;
	public boolean texCoordEnabled = false;
	public Color color = new Color();
	public Stack colorStack = new Stack();
	public Stack scissorStack = new Stack();
	public boolean scissorEnabled = false;
}
