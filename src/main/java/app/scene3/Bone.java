package app.scene3;

import android.opengl.Matrix;

import app.util.IdGenerator;

import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Vector3;

import java.util.ArrayList;

/**
 * Base class to represent part of the 3D scene graph
 *
 */
public abstract class Bone implements Cloneable
{
	/**
	 * Degrees times pi/180, so 90 degrees becomes about 1.5708 radians.
	 */
	private static final float DEGREES_TO_RADIANS = 0.017453292F;

	/**
	 * Friendly name
	 */
	public String name;
	
	/**
	 * Depth in tree
	 */
	protected int depth = 0;
	
	/**
	 * Parent node
	 */
	protected Bone parent = null;
	
	/**
	 * Position relative to parent
	 */
	protected Vector3 position = new Vector3();
	
	/**
	 * Rotation relative to parent
	 */
	protected Quaternion rotation = new Quaternion();
	
	/**
	 * Scale
	 */
	protected Vector3 scale = new Vector3(1, 1, 1);
	
	/**
	 * World position
	 */
	protected Vector3 worldPosition = new Vector3();
	
	/**
	 * World rotation
	 */
	protected Quaternion worldRotation = new Quaternion();
	
	/**
	 * World scale
	 */
	protected Vector3 worldScale = new Vector3(1, 1, 1);
	
	/**
	 * Matrix describing world transformation
	 */
	public Matrix4 worldMatrix = new Matrix4();
	
	/**
	 * Matrix describing tranformation relative to parent
	 */
	public Matrix4 localMatrix = new Matrix4();
	
	/**
	 * Immediate children
	 */
	protected ArrayList children = null;
	
	/**
	 * Dirty flags
	 */
	protected int dirty = 1;
	
	/**
	 * Id
	 */
	public long id = ids.nextId();
	static IdGenerator ids = new IdGenerator();
	
	/**
	 * Update
	 */
	public final void update()
	{
		// Rebuild from rotation, position and scale only when bit 1 marks them changed.
		if ((dirty & 1) != 0)
			updateLocalMatrix();

		// A root uses its own matrix; otherwise the parent's worldMatrix must already be current,
		// which is why callers update shallower bones first.
		if (parent == null)
			worldMatrix.set(localMatrix);
		else
			Matrix4.multiply(parent.worldMatrix, localMatrix, worldMatrix);

		// worldPosition and worldRotation are overwritten here from the combined matrix, replacing
		// values given to setWorldPosition or setWorldRotation.
		worldMatrix.getTranslation(worldPosition);
		worldMatrix.extractRotation(worldRotation);

		dirty &= ~2;
		// Children run after this node because each reads this worldMatrix.
		updateChildren();
	}
	
	protected final void updateChildren()
	{
		if (children != null)
			for (int i=0; i<children.size(); i++)
				((Bone)children.get(i)).update();
	}
	
	/**
	 * Works the other way from update(): builds worldMatrix from the world values, then overwrites
	 * position and rotation from the derived localMatrix.
	 */
	private void updateWorldMatrix()
	{
		worldMatrix.compose(worldRotation, worldPosition, worldScale);

		// parentInverse comes from a shared pool and is released below on both branches.
		Matrix4 parentInverse = Matrix4.acquire();
		if (parent != null)
		{
			parent.worldMatrix.invert(parentInverse);
			Matrix.multiplyMM(localMatrix.values, 0, parentInverse.values, 0, worldMatrix.values, 0);
		}
		else
			localMatrix.set(worldMatrix);
		
		Matrix4.release(parentInverse);
		localMatrix.getTranslation(position);
		rotation.fromMatrix(localMatrix);

		updateChildren();
	}
	
	/**
	 * Add child
	 */
	public final void addChild(Bone node)
	{
		// Depth is set for this node only; its descendants keep their earlier depth.
		if (children == null)
			children = new ArrayList();
		
		node.parent = this;
		node.depth = depth + 1;
		children.add(node);
	}

	public final void clearChildren()
	{
		if(children != null)
			children.clear();
	}
	
	/**
	 * Returns a copy of this object (the parent is not cloned)
	 */
	public Bone clone()
	{
		try
		{
			// The copy keeps the original parent reference.
			Bone copy = (Bone)super.clone();
			copy.id = ids.nextId();
			copy.worldPosition = worldPosition.clone();
			copy.worldRotation = worldRotation.clone();
			copy.position = position.clone();
			copy.scale = scale.clone();
			copy.rotation = rotation.clone();
			copy.localMatrix = localMatrix.clone();
			copy.worldMatrix = worldMatrix.clone();

			if (children == null)
				return copy;
			
			copy.children = new ArrayList();
			for (int i=0; i<children.size(); i++)
			{
				Bone childCopy = ((Bone)children.get(i)).clone();
				childCopy.parent = copy;
				copy.children.add(childCopy);
			}
			
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	public final boolean hasChild(Node3D node)
	{
		// Requires a prior addChild, since children is null until then.
		return children.contains(node);
	}
	
	public final Bone getChild(int i)
	{
		if (children == null)
			return null;
		
		// A negative index fails in ArrayList.get instead.
		if (i >= children.size())
			throw new Error("RacingEngine: No index " + i);

		return (Bone)children.get(i);	
	}
	
	public final Bone findChild(String name)
	{
		if (children == null)
			return null;
		
		for (int i=0; i<children.size(); i++)
		{
			Bone node = (Bone)children.get(i);
			// Every child needs a non-null name; the first match wins.
			if (node.name.equals(name))
				return node;
		}
		
		return null;
	}

	public final int getChildCount()
	{
		return children != null ? children.size() : 0;
	}
	
	public Matrix4 getLocalMatrix()
	{
		// Rebuilds only this bone's own matrix; the parent is not combined here.
		if ((dirty & 1) != 0)
			updateLocalMatrix();
		
		return localMatrix;
	}
	
	public final Quaternion getRotation()
	{
		return rotation;
	}
	
	public final Vector3 getPosition()
	{
		return position;
	}
	
	public final Bone getParent()
	{
		return parent;
	}
	
	public final Vector3 getWorldPosition()
	{
		return worldPosition;
	}

	public final void removeChild(Node3D node)
	{
		// Requires a prior addChild, since children is null until then.
		children.remove(node);
		node.parent = null;
	}
	
	/**
	 * Rotation relative to parent
	 */
	public final void setRotation(Quaternion value)
	{
		rotation.set(value);
		dirty |= 1;
	}

	/**
	 * Rotation relative to parent
	 */
	public final void setRotationDegrees(Vector3 rotationDegrees)
	{
		Vector3 v = Vector3.obtain();
		v.x = rotationDegrees.x * DEGREES_TO_RADIANS;
		v.y = rotationDegrees.y * DEGREES_TO_RADIANS;
		v.z = rotationDegrees.z * DEGREES_TO_RADIANS;

		rotation.fromEuler(v);
		Vector3.recycle(v);
		dirty |= 1;
	}

	/**
	 * Set the scale
	 */
	final public void setScale(Vector3 scale)
	{
		this.scale.copy(scale);
		dirty |= 1;
	}

	
	/**
	 * Translate relative to parent
	 */
	final public void setPosition(float x, float y)
	{
		// Replaces the position rather than offsetting it, and resets z to 0.
		position.set(x, y, 0);
		dirty |= 1;
	}
	
	/**
	 * Translate relative to parent
	 */
	final public void setPosition(Vector3 value)
	{
		position.copy(value);
		dirty |= 1;
	}
		
	/**
	 * Set world rotation
	 */
	final public void setWorldRotation(Quaternion value)
	{
		worldRotation.set(value);
		// Unlike the other setters, this recomputes at once and updates all children instead of
		// marking the bone dirty.
		updateWorldMatrix();
	}

	/**
	 * Set world position
	 */
	final public void setWorldPosition(Vector3 value)
	{
		worldPosition.copy(value);
		updateWorldMatrix();
	}

	public final boolean contains(Node3D node) { return children != null && hasChild(node); }

	public final void updateLocalMatrix()
	{
		localMatrix.compose(rotation, position, scale);
		// Clears bit 1 and sets bit 2 in one step.
		dirty = (dirty & (~1)) | 2;
	}

}
