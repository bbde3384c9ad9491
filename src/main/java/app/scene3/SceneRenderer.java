/*
 * Builds each frame from a list of root nodes. render clears last frame's queue, then walks every
 * tree to queue visible attachments and to note nodes whose local transform changed. It updates
 * those nodes shallowest first, runs the overlay callbacks and then draws. The dirty list is
 * rebuilt every frame and is shared between collectNode and render.
 */
package app.scene3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import gl.renderer.RenderManager;

/**
 * This class takes a list of bones and overlays and renders a 3D scene.
 */
public final class SceneRenderer
{
	private ArrayList nodes;
	private ArrayList overlays;
	private ArrayList dirtyNodes;
	static Comparator depthOrder = new DepthComparator();
	private RenderManager renderManager;

	/**
	 * Constructor
	 */
	public SceneRenderer()
	{
		nodes = new ArrayList();
		overlays = new ArrayList();
		dirtyNodes = new ArrayList();
		
		renderManager = new RenderManager();
	}
	
	/**
	 * collect the draw items for a single node
	 */
	private void collectNode(Bone node)
	{
		// A dirty node is recorded before the visibility test, so a hidden node is still updated,
		// though its children are not visited; a plain Bone stops after this check.
		if ((node.dirty & 1) != 0)
			dirtyNodes.add(node);
		
		if (node instanceof Node3D)
		{
			Node3D node3D = (Node3D)node;
			if (!node3D.visible)
				return;
			
			// render attachments
			DrawItem item = node3D.attachment;
			if (item != null)
			{
				int kind = item.kind;
				if (kind != DrawItem.MESH)
					renderManager.getQueue().addToDefaultLayer(item);
				else
				{
					Mesh mesh = (Mesh)item;
					// Meshes are layered by their model's opacity, so every attached mesh needs a
					// non-null model here.
					renderManager.getQueue().addToLayer(mesh, mesh.getModel().getOpacity());
				}
			}
			
			// render each child
			ArrayList children = node.children;
			if (children != null)
				for (int i=children.size()-1; i>=0; i--)
				{
					Bone childNode = (Bone)node.children.get(i);
					collectNode(childNode);
				}
		}
	}
	
	public final void render()
	{
		dirtyNodes.clear();
		renderManager.flush();
		for (int i=0; i<nodes.size(); i++)
		{
			Bone node = (Bone)nodes.get(i);
			collectNode(node);
		}

		// Update items affected by changed matrices
		Collections.sort(dirtyNodes, depthOrder);
		for (int i=0; i<dirtyNodes.size(); i++)
		{
			final Bone node = (Bone)dirtyNodes.get(i);
			node.update();
		}
		
		// Overlays run after the matrix updates, so world values are current when they are called.
		for (int i=0; i<overlays.size(); i++)
		{
			Overlay overlay = (Overlay)overlays.get(i);
			overlay.onFrame();
		}
		
		renderManager.render();
	}
	
	public final void addOverlay(Overlay overlay)
	{
		overlays.add(overlay);
	}
	
	public final void addNode(Node3D node)
	{
		nodes.add(node);
	}
	
	public final void clearOverlays()
	{
		overlays.clear();
	}
	
	public final void clearNodes()
	{
		nodes.clear();
	}
	
	public final RenderManager getRenderer()
	{
		return renderManager;
	}

	public final void removeNode(Node3D node)
	{
		nodes.remove(node);
	}
}
