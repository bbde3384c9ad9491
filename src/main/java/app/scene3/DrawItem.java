package app.scene3;

import app.util.IdGenerator;

/**
 * Base class for objects that can be drawn.
 *
 */
public abstract class DrawItem implements Cloneable
{
	/**
	 * Kind of a mesh item
	 */
	protected static final int MESH = 1;

	/**
	 * Kind of any other item
	 */
	protected static final int DIRECT = 3;

	/**
	 * SceneRenderer treats every kind other than MESH as a plain queue item; Mesh overwrites this
	 * value in its constructor.
	 */
	protected int kind = DIRECT;

	/**
	 * Object owning this item
	 */
	protected Node3D owner;

	/**
	 * Id
	 */
	private static IdGenerator ids = new IdGenerator();
	
	public DrawItem()
	{
		// Advances the shared counter; the value is not stored.
		ids.nextId();
	}
	
	/**
	 * Return a copy of this object.
	 */
	public DrawItem clone()
	{
		try
		{
			// Shallow copy: owner still points at the original owner until the caller reassigns
			// it.
			return (DrawItem)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	public final Node3D getOwner()
	{
		return owner;
	}
	
	public final int getKind()
	{
		return kind;
	}
}
