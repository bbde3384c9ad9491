/*
 * Mutable three-component float vector with in-place arithmetic, variants that write into a result
 * vector the caller supplies, and obtain and recycle methods that go through a shared static pool.
 * Arithmetic methods change this vector or the result rather than returning new vectors, so
 * callers can reuse instances.
 */
package geometry;

public final class Vector3 implements Cloneable
{
	public float x;
	public float y;
	public float z;
	public static Vector3 UNIT_Y = new Vector3(0, 1, 0);
	public static Vector3 UNIT_Z = new Vector3(0, 0, 1);
	private static PoolFactory pool = new PoolFactory(1);
	
	public Vector3()
	{
		x = 0f;
		y = 0f;
		z = 0f;
	}
	
	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public static void addInto(Vector3 a, Vector3 b, Vector3 result)
	{
		// All three sums are computed before set runs, so result may be a or b.
		result.set(a.x + b.x, a.y + b.y, a.z + b.z);
	}
	
	public final void add(Vector3 other)
    {
    	x += other.x;
        y += other.y;
        z += other.z;
    }
	
	public final Vector3 clone()
	{
		try 
		{
			return (Vector3) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	/**
     * <code>cross</code> calculates the cross product of this 
     * vector and a parameter vector.
     * @param other the
     *            vector to take the cross product of.
     * @param result the vector to store the cross product result.
     */
    public final void cross(Vector3 other, Vector3 result) 
    {
    	// The components are held in locals before set runs, so result may be this or other.
    	final float 
    	cx = y * other.z - z * other.y,
    	cy = z * other.x - x * other.z,
    	cz = x * other.y - y * other.x;
    	
        result.set(cx, cy, cz);
    }
	
	public final float dot(Vector3 other)
    {
    	return x * other.x + y * other.y + z * other.z;
    }
	
	public final void scaleInto(float s, Vector3 result)
    {
    	result.set(x * s, y * s, s * z);
    }
	
	public static void recycle(Vector3 v)
	{
		pool.release(v);
	}
	
	public static Vector3 obtain()
	{
		return (Vector3) pool.acquire();
	}

    public final float length()
    {
    	return (float) Math.sqrt(x * x + y * y + z * z);
    }
	
	public final void normalize()
    {
    	final float length = this.length();
    	x /= length;
        y /= length;
        z /= length;
    }
	
	public final void scale(float s)
    {
    	x *= s;
    	y *= s;
    	z *= s;
    }
    
    public final void set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
    
    public final void copy(Vector3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}
    
    public final void subtractInto(Vector3 v, Vector3 result)
	{
		// Each line reads only the matching component of v, so result may be this or v.
		result.x = x - v.x;
		result.y = y - v.y;
		result.z = z - v.z;
	}
	
	public final boolean equals(Object other)
	{
		final Vector3 vec = (Vector3) other;
		// Components count as equal when their difference, taken modulo 360, has a magnitude below
		// 0.001; (0, 0, 0) equals (360, 0, 0), but 359.9999 against 0 still differs.
		if (Math.abs((vec.x - x) % 360) >= 0.001)
		{
			return false;
		}
		else if (Math.abs((vec.y - y) % 360) >= 0.001)
		{
			return false;
		}
		else if (Math.abs((vec.z - z) % 360) >= 0.001)
		{
			return false;
		}
		return true;
	}
	
	public final String toString()
	{
		return "V( " + x + ", " + y + ", " + z + " )";
	}
}
