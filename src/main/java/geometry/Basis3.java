package geometry;

/**
 * Basis3 : The basis holds three 3D axis vectors.
 */
public final class Basis3 implements Cloneable
{
	private Vector3 xAxis = new Vector3();
	private Vector3 yAxis = new Vector3();
	private Vector3 zAxis = new Vector3();
	
	/**
	 * @return a clone of that <code>Basis3</code> object.
	 */
	public final Object clone()
	{
		try
		{
			final Basis3 copy = (Basis3) super.clone();
			// super.clone copies only references, so each axis is cloned to keep the copy from
			// sharing mutable vectors with the original.
			copy.xAxis = xAxis.clone();
			copy.yAxis = yAxis.clone();
			copy.zAxis = zAxis.clone();
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
}
