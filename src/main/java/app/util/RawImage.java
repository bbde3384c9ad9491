/*
 * Holder whose pixel array is sized to width * height ints when it is constructed.
 */
package app.util;

/**
 * Pixels read back from the screen, w x h, row by row.
 */
final class RawImage
{
	final int width;
	final int height;
	final int[] pixels;

	RawImage(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}
}
