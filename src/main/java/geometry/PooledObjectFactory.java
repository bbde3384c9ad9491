/*
 * Pool subclass whose create builds a new Rect(0, 0) when kind is 0 and a new Vector2 otherwise;
 * the Object-argument constructor selects Vector2.
 */
package geometry;

import app.pool.ObjectPool;

final class PooledObjectFactory extends ObjectPool
{
	public PooledObjectFactory()
	{
		super(1);
	}
	
	public PooledObjectFactory(int kind)
	{
		super(1);
		this.kind = kind;
	}
	
	public PooledObjectFactory(Object unused)
	{
		super(1);
		this.kind = 1;
	}
	
	// 0 creates Rect objects, any other value creates Vector2 objects
	public int kind = 0;
	
	@Override
	public final Object create()
	{
		switch (kind)
		{
			case 0:
				return new Rect(0, 0);
			default:
				return new Vector2();
		}
	}
}
