/*
 * Background thread that takes the captured image and target path from BufferUtil's static fields,
 * flips the rows and reorders the channels into an ARGB Bitmap, then writes it as a PNG. If
 * writing fails, the path is cleared.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the last captured screen as a PNG at BufferUtil's screenshot path.
 */
final class ScreenshotWriter extends Thread
{
	public final void run()
	{
		RawImage image = BufferUtil.screenshot;
		String path = BufferUtil.screenshotPath;
		// Nothing happens until both a capture and a path are set.
		if (image == null || path == null)
			return;

		// glReadPixels gives RGBA bytes bottom row first; Bitmap wants ARGB top row first.
		int w = image.width, h = image.height;
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				// Source row h-1-y becomes row y, which flips the image vertically.
				int p = image.pixels[(h - 1 - y) * w + x];
				// Alpha and green stay in place and the low and high colour bytes swap: 0x80112233
				// becomes 0x80332211.
				argb[y * w + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
			}
		Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(path))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			// The IOException is not rethrown; only the path field is reset.
			BufferUtil.screenshotPath = null;
		}
	}
}
