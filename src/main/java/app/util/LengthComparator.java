/*
 * Compares by length where either side may be a float array or a size key, so a key can be
 * searched against pooled arrays.
 */
package app.util;

import java.util.Comparator;

/**
 * Comparator for float array length
 */
final class LengthComparator implements Comparator
{
	public int compare(Object lhs, Object rhs)
	{
		int lhsLength = (lhs instanceof FloatSizeKey) ? ((FloatSizeKey)lhs).length : ((float[])lhs).length;
		int rhsLength = (rhs instanceof FloatSizeKey) ? ((FloatSizeKey)rhs).length : ((float[])rhs).length;
		
		if (lhsLength > rhsLength)
			return 1;
		if (lhsLength < rhsLength)
			return -1;
		else
			return 0;
	}
}
