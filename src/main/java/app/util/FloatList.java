/*
 * Stores float array references in a growable array whose capacity starts at 16 and doubles when
 * full, so it stays a power of two. FloatArrayPool keeps it sorted by array length and uses insert
 * and remove by index. Only the first size slots count, and slots past them are ignored.
 * Serialization writes the size and then each array.
 */
package app.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Optimized implementation of ArrayList for float arrays. A list
 * can only contain references to float arrays.
 *
 */
public final class FloatList extends AbstractList implements Externalizable, RandomAccess
{
	private int size;
	private float[][] elements;
	
	public FloatList()
	{
		// starts with 16 element references,
		// expands by powers of 2 to maintain power of 2 size
		elements = new float[16][];
	}
	
	public void add(int index, Object object)
	{
		insert(index, (float[])object);
	}

	public boolean add(Object object)
	{
		float[] elem = (float[])object;
		
		if (size == elements.length)
		{
			float[][] newElements = new float[elements.length << 1][];
			System.arraycopy(elements, 0, newElements, 0, elements.length);
			elements = newElements;
		}
		
		elements[size++] = elem;
		return true;
	}
	
	public final void clear()
	{
		size = 0;
	}
	
	public final void insert(int index, float[] object)
	{
		if (size == elements.length)
		{
			float[][] newElements = new float[elements.length << 1][];
			System.arraycopy(elements, 0, newElements, 0, elements.length);
			elements = newElements;
		}
		
		// Elements from index onward shift one slot right; with index equal to size nothing moves
		// and the array is appended.
		final int count = size-index;
		if (count > 0)
			System.arraycopy(elements, index, elements, index+1, count);

		elements[index] = object;
		size++;
	}
	
	public Object get(int position)
	{
		if (position >= size)
			throw new IndexOutOfBoundsException();

		return elements[position];
	}
	
	public float[] remove(int position)
	{
		if (position < 0 || position >= size)
			throw new IndexOutOfBoundsException();

		final float[] oldElement = elements[position];
		final int moved = size - position - 1;
		// The gap is closed, then the freed last slot is nulled so the list drops its reference;
		// e.g. with size 5, removing 1 moves elements 2..4 to 1..3 and nulls slot 4.
		if (moved > 0)
			System.arraycopy(elements, position+1, elements, position, moved);
		
		elements[--size] = null;
		return oldElement;
	}

	public final int indexOf(Object object)
	{
		int size = this.size;
		for (int i=0; i<size; i++)
		{
			float[] elem = elements[i];
			// Arrays use identity equals, so this finds the same array object, not one with equal
			// contents.
			if (object == null)
			{
				if (elem == null)
					return i;
			}
			else if (object.equals(elem))
				return i;
		}
		
		return -1;
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		size = in.readInt();
		int capacity = 16;
		// Capacity is the smallest power of two, at least 16, that holds size: for size 40 it
		// grows 16, 32, 64.
		while (capacity < size)
			capacity <<= 1;
		
		elements = new float[capacity][];
		for (int i=0; i<size; i++)
			elements[i] = (float[])in.readObject();
	}
	
	public Object set(int position, Object object)
	{
		float[] elem = (float[])object;
		if (position < size)
		{
			float[] result = elements[position];
			elements[position] = elem;
			return result;
		}

		throw new IndexOutOfBoundsException();
	}

	public int size()
	{
		return size;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(size);
		for (int i=0; i<size; i++)
			out.writeObject(elements[i]);
	}
}
