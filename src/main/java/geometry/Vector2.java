package geometry;

/**
 * Vector2 is a (X, Y) vector object which represents two dimensional
 * coordinates.
*/
public final class Vector2 implements Cloneable
{
	public static final Vector2 ZERO = new Vector2(0, 0);
	public static final Vector2 ONE = new Vector2(1, 1);
	public float x;
	public float y;
	/**
	 * null can only match the Object constructor, which sets kind 1, so this pool creates Vector2
	 * objects rather than Rect.
	 */
	private final static PooledObjectFactory pool = new PooledObjectFactory(null);
	
	public Vector2()
	{
		x = 0f;
		y = 0f;
	}

	/**
	 * @param x The x value of this vector.
	 * @param y The y value of this vector.
	 */
	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public static Vector2 obtain()
	{
		return (Vector2) pool.acquire();
	}
	
	public static void recycle(Vector2 v)
	{
		pool.release(v);
	}

	/**
	 * A shallow copy is complete because x and y are primitives.
	 */
	public final Vector2 clone()
	{
		try
		{
			return (Vector2) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	public final void subtract(Vector2 other)
	{
		x -= other.x;
		y -= other.y;
	}
	
	public final boolean equals(Object other)
	{
		final Vector2 vec = (Vector2) other;
		return x == vec.x && y == vec.y;
	}
	
	public final String toString()
	{
		return "V( " + this.x + ", " + this.y + " )";
	}
}
