package app.util;

import java.util.Iterator;

/**
 * Iterator to traverse buckets within a map
 *
 */
final class BucketIterator implements Iterator
{
	final IntMap map;
	private int bucketIndex;
	private int count;
	private MapEntry current;
	
	// Constructor, must be given map
	public BucketIterator(IntMap map)
	{
		this.map = map;
		bucketIndex = 0;
		count = 0;
		current = map.buckets[bucketIndex];
	}

	/**
	 * Removal is not supported and does nothing.
	 */
	public final void remove()
	{
	}

	public final boolean hasNext()
	{
		// Stops after map.count entries, so empty trailing buckets are never scanned.
		return count < map.count;
	}
	
	// Return next element
	public final Object next()
	{
		if (count >= map.count)
			throw new IllegalStateException("No more elements!");
		
		MapEntry e = current;
		// Skips empty buckets; an entry must remain because count is below map.count, as long as
		// the map is not changed during iteration.
		while (e == null)
		{
			e = map.buckets[++bucketIndex];
			current = e;
		}
		
		current = e.next;
		count++;
		return e;
	}
}
