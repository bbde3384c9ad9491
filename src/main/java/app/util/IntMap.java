/*
 * Hash map from int keys to Object values, using separate chaining over 16 buckets. put replaces
 * the value of an existing key or prepends a new entry to its chain, get and containsKey walk one
 * chain, and iteration is handed to BucketIterator over this map.
 */
package app.util;

import java.util.Iterator;

/**
 * Map from int keys to objects, chained in a fixed number of buckets.
 */
public final class IntMap
{
	/**
	 * Never resized, so chains get longer as count grows.
	 */
	MapEntry[] buckets = new MapEntry[16];
	int count = 0;

	private int index(int key)
	{
		// Clearing the sign bit keeps negative keys in range: -1 becomes 0x7fffffff, which modulo
		// 16 gives bucket 15.
		return (key & 0x7fffffff) % buckets.length;
	}

	public final boolean containsKey(int key)
	{
		for (MapEntry e = buckets[index(key)]; e != null; e = e.next)
			if (e.key == key)
				return true;
		return false;
	}

	public final Object get(int key)
	{
		for (MapEntry e = buckets[index(key)]; e != null; e = e.next)
			if (e.key == key)
				return e.value;
		// null means either a missing key or a stored null value; containsKey tells them apart.
		return null;
	}

	public final void put(int key, Object value)
	{
		int i = index(key);
		for (MapEntry e = buckets[i]; e != null; e = e.next)
			if (e.key == key)
			{
				e.value = value;
				return;
			}
		// A new key goes at the head of its chain. Replacing an existing value leaves count
		// unchanged.
		buckets[i] = new MapEntry(key, value, buckets[i]);
		count++;
	}

	public final Iterator iterator()
	{
		return new BucketIterator(this);
	}
}
