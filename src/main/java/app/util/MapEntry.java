package app.util;

/**
 * Return type when browsing a map
 */
public final class MapEntry implements Cloneable
{
	// Entry key
	final int key;
	
	// Entry value
	Object value;
	
	// Next entry in list
	MapEntry next;
	
	// Constructor
	MapEntry(int key, Object value, MapEntry next)
	{
		this.key = key;
		this.value = value;
		this.next = next;
	}
	
	// This is a deep copy of the Map Entry
	public final MapEntry clone()
	{
		try
		{
			MapEntry clone = (MapEntry)super.clone();
			// Recursively clones the whole chain after this entry; the value is shared.
			clone.next = next != null ? next.clone() : null;
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			// Not reached, since this class implements Cloneable.
			return null;
		}
	}
	
	// Return value of this entry
	public final Object getValue()
	{
		return value;
	}
	
	public final String toString()
	{
		return key + " => " + value;
	}
}
