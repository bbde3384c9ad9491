/*
 * Extends a bone with a drawable attachment, a visibility flag, a layer and a physics flag, and
 * offers two ways to copy. clone copies the subtree through the bone copy but leaves each mesh
 * sharing its model, while deepCopy rebuilds children with deepCopy and gives every mesh its own
 * model.
 */
package app.scene3;

import java.util.ArrayList;

/**
 * 3D object which can be placed at any point in the scene.
 *
 */
public class Node3D extends Bone
{
	/**
	 * Draw item
	 */
	protected DrawItem attachment = null;
	
	/**
	 * Visible flag
	 */
	protected boolean visible = true;
	
	/**
	 * Layer
	 */
	protected int layer = 1;

	/**
	 * Marks a node driven by the physics body
	 */
	protected boolean physics = false;

	public Node3D()
	{
	}
	
	public Node3D(String name)
	{
		this();
		this.name = name;
	}
	
	public final int getLayer()
	{
		return layer;
	}

	public final void setAttachment(Mesh mesh)
	{
	    // The mesh records this node as its owner; both copy methods repoint it to the new node.
	    mesh.owner = this;
		attachment = mesh;
	}
	
	public final Mesh getMesh() { return (Mesh)attachment; }
	public final void enablePhysics() { physics = true; }

	/**
	 * Visibility flag
	 */
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	public final Node3D clone()
	{
		Node3D copy = (Node3D)super.clone();
		
		DrawItem item = attachment;
		if (item != null)
		{
			// The item clone is shallow, so a mesh keeps sharing its model and geometry with the
			// original.
			item = item.clone();
			item.owner = copy;
			copy.attachment = item;
		}
		
		return copy;
	}
	
	
	public final Node3D deepCopy()
	{
		Node3D copy = (Node3D)super.clone();
		
		if (children != null)
		{								
			copy.children = new ArrayList();
			for (int i=0; i<children.size(); i++)
			{
				// Every child must be a Node3D or this cast throws ClassCastException.
				Node3D child = (Node3D)children.get(i);
				Bone childCopy = child.deepCopy();
				childCopy.parent = copy;
				copy.children.add(childCopy);
			}
		}
		
		DrawItem item = attachment;
		if (item != null)
		{
			if (item instanceof Mesh)
				item = ((Mesh)item).copy();
			else
				item = item.clone();
			
			item.owner = copy;
			copy.attachment = item;
		}
		
		return copy;
	}
}
