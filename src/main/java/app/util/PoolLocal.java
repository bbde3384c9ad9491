/*
 * Gives each thread its own FloatArrayPool, created on its first lookup.
 */
package app.util;

final class PoolLocal extends ThreadLocal
{
	protected final Object initialValue()
	{
		return new FloatArrayPool();
	}
}
