package app.util;

import java.util.Collections;
import java.util.Comparator;

/**
 * Caches float arrays by size for later use
 *
 */
public final class FloatArrayPool
{
	/**
	 * Kept sorted by ascending array length; the binary searches rely on that.
	 */
	private FloatList pool;
	private FloatSizeKey lookupKey;
	private Comparator comparator;
	private static Comparator lengthOrder = new LengthComparator();
	private static ThreadLocal instance = new PoolLocal();
	
	public FloatArrayPool()
	{
		pool = new FloatList();
		lookupKey = new FloatSizeKey();
		comparator = lengthOrder;
	}
	
	public final static FloatArrayPool getInstance()
	{
		return (FloatArrayPool)instance.get();
	}
	
	/**
	 * Returns a float array of the given length, taken from the pool when one is available
	 */
	public final float[] acquire(int length)
	{
		lookupKey.length = length;
		// Any array of that exact length may match. Pooled arrays keep their old contents.
		int index = Collections.binarySearch(pool, lookupKey, comparator);
		if (index < 0)
			return new float[length];
		else
			return (float[])pool.remove(index);
	}
	
	/**
	 * Adds this array to the pool
	 */
	public final void release(float[] array)
	{
		int index = Collections.binarySearch(pool, array, comparator);
		// A miss gives -(insertion point) - 1, so -3 means index 2, which keeps the order.
		// Releasing an array twice stores it twice.
		if (index < 0)
			index = (-index)-1;
		
		pool.insert(index, array);
	}
}
