/*
 * Orders bones by ascending tree depth, so roots (depth 0) sort before their children, and equal
 * depths tie.
 */
package app.scene3;

import java.util.Comparator;

/**
 * Depth comparator
 *
 */
final class DepthComparator implements Comparator
{
	public final int compare(Object lhs, Object rhs)
	{
		int lhsDepth = ((Bone)lhs).depth;
		int rhsDepth = ((Bone)rhs).depth;
		
		if (lhsDepth > rhsDepth)
			return 1;
		else if (lhsDepth == rhsDepth)
			return 0;
		else
			return -1;
	}
}
