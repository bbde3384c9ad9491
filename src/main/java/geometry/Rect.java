package geometry;

public final class Rect 
{
	/**
	 * The left X position of this rectangle boundaries.
	 */
	public float left = 0f;
	
	/**
	 * The Y position of this rectangle boundaries.
	 */
	public float top = 0f;
	
	/**
	 * The width of this <code>Rect</code> bounds.
	 */
	public float width;
	
	/**
	 * The height of this <code>Rect</code> bounds.
	 */
	public float height;
	
	/**
	 * The no-argument factory keeps kind 0, so this pool hands out Rect objects.
	 */
	private final static PooledObjectFactory pool = new PooledObjectFactory();
	
	/**
	 * Instantiates a new <code>Rect</code> object.
	 * 
	 * @param w The width of this <code>Rect</code> object.
	 * @param h The height of this <code>Rect</code> object.
	 */
	public Rect(float w, float h)
	{
		this.width = w;
		this.height = h;
	}
	
	/**
	 * Obtains a <code>Rect</code> object from the pool.
	 */
	public static Rect obtain()
	{
		// A newly created pooled Rect has zero size with left and top at 0, so call set before
		// use.
		return (Rect) pool.acquire();
	}
	
	/**
	 * Returns a previously obtained <code>Rect</code> object to the pool.
	 * 
	 * @param rect The object to be recycled.
	 */
	public static void recycle(Rect rect)
	{
		// Do not keep using rect after release; a later obtain may return the same object.
		pool.release(rect);
	}
	
	/**
	 * Sets the left, top, width and height of this <code>Rect</code> object.
	 * 
	 * @param l 		The left position of this rectangle.
	 * @param t 		The Y position of this rectangle.
	 * @param w			The width of the rectangle.
	 * @param h			The height of the rectangle.
	 */
	public void set(float l, float t, float w, float h)
	{
		this.left = l;
		this.top = t;
		this.width = w;
		this.height = h;
	}
	
	/**
	 * Returns all mathematical values of this <code>Rect</code> object parsed to String.
	 * <br /> It includes the left, right, top and bottom positions.
	 */
	public String toString() 
	{
		return "left: " + this.left + " right: " + (this.left + this.width) + " top: " + (this.top + this.height) + " bottom: " + this.top;
	}
}
