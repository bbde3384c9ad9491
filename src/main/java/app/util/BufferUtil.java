package app.util;

import android.os.Environment;

import app.pkg.ClientBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

/*
 *  Buffer Magics 
 */
public abstract class BufferUtil {

	/*
	 * Provides screen shot function
	 */

	static String screenshotPath;
	/**
	 * Both static fields are read by the writer thread; a new capture before it runs replaces
	 * them.
	 */
	static RawImage screenshot;

	public static String getScreenshotPath() {
		return screenshotPath;
	}

	public static void clear() {
		screenshot = null;
		screenshotPath = null;
	}

	public static void captureScreen() {
		// Needs a current GL context on this thread for glReadPixels.
		int w = ClientBuilder.renderer.getWidth();
		int h = ClientBuilder.renderer.getHeight();
		RawImage bitmap = new RawImage(w, h);

		// OpenGL reads from the bottom-left corner, so rows arrive bottom row first.
		ClientBuilder.gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(bitmap.pixels));

		// hh is the 12-hour clock with no AM/PM marker.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
		String pathForSave = Environment.getExternalStorageDirectory() + "/"
				+ "screen_shoot" + "speed_racing_" + sdf.format(new Date())
				+ ".PNG";
		screenshot = bitmap;
		screenshotPath = pathForSave;

		new ScreenshotWriter().start();
	}

	/**
	 * Creates a native OS float buffer
	 */
	public static FloatBuffer createFloatBuffer(int size) {
		// Four bytes per element, direct and in native order as OpenGL expects; a size of 3 gives
		// 12 bytes.
		FloatBuffer fb = ByteBuffer.allocateDirect(size * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Position is 0 and limit equals capacity.
		fb.clear();
		return fb;
	}

	/**
	 * Creates a native OS int buffer
	 */
	public static IntBuffer createIntBuffer(int size) {
		IntBuffer ib = ByteBuffer.allocateDirect(size * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();
		ib.clear();
		return ib;
	}

	/* ******** B A S E 6 4 D E C O D I N G ******** */

	public static final int DEFAULT_FLAGS = 0;

	/** The equals sign (=) as a byte. */
	private final static byte EQUALS_SIGN = (byte) '=';

	/** The new line character (\n) as a byte. */
	private final static byte NEW_LINE = (byte) '\n';

	/**
	 * Translates a Base64 value to either its 6-bit reconstruction value or a
	 * negative number indicating some other meaning.
	 **/
	private final static byte[] DECODE_TABLE = { -9,
			-9, -9, -9, -9, -9, -9, -9, -9, // Decimal 0 - 8
			-5, -5, // Whitespace: Tab and Linefeed
			-9, -9, // Decimal 11 - 12
			-5, // Whitespace: Carriage Return
			-9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, -9, // Decimal 14 - 26
			-9, -9, -9, -9, -9, // Decimal 27 - 31
			-5, // Whitespace: Space
			-9, -9, -9, -9, -9, -9, -9, -9, -9, -9, // Decimal 33 - 42
			62, // Plus sign at decimal 43
			-9, -9, -9, // Decimal 44 - 46
			63, // Slash at decimal 47
			52, 53, 54, 55, 56, 57, 58, 59, 60, 61, // Numbers zero through nine
			-9, -9, -9, // Decimal 58 - 60
			-1, // Equals sign at decimal 61
			-9, -9, -9, // Decimal 62 - 64
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, // Letters 'A' through 'N'
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, // Letters 'O' through 'Z'
			-9, -9, -9, -9, -9, -9, // Decimal 91 - 96
			26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, // Letters 'a' through
																// 'm'
			39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, // Letters 'n' through
																// 'z'
			-9, -9, -9, -9, -9 // Decimal 123 - 127
	};

	/**
	 * Decodes four bytes from array <var>source</var> and writes the resulting
	 * bytes (up to three of them) to <var>destination</var> starting at
	 * <var>destOffset</var>. This method does not check to make sure the
	 * destination array is large enough to accomodate
	 * <var>destOffset</var> + 3. This method returns the actual number of
	 * bytes that were converted from the Base64 encoding.
	 * 
	 * @param source
	 *            the array to convert
	 * @param destination
	 *            the array to hold the conversion
	 * @param destOffset
	 *            the index where output will be put
	 * @return the number of decoded bytes converted
	 */
	private static int decodeBlock(byte[] source, byte[] destination,
			int destOffset, byte[] DECODABET) {
		// Example: Dk==
		if (source[2] == '=') {
			// Each character supplies 6 bits, placed at bits 18-23, 12-17, 6-11 and 0-5. Two
			// characters give 12 bits, enough for one whole byte; three give 18 bits, enough for
			// two bytes.
			int outBuff = ((DECODABET[source[0]] << 24) >>> 6)
					| ((DECODABET[source[1]] << 24) >>> 12);

			destination[destOffset] = (byte) (outBuff >>> 16);
			return 1;
		}

		// Example: DkL=
		else if (source[3] == '=') {
			int outBuff = ((DECODABET[source[0]] << 24) >>> 6)
					| ((DECODABET[source[1]] << 24) >>> 12)
					| ((DECODABET[source[2]] << 24) >>> 18);

			destination[destOffset] = (byte) (outBuff >>> 16);
			destination[destOffset + 1] = (byte) (outBuff >>> 8);
			return 2;
		}

		// Example: DkLE
		else {
			int outBuff = ((DECODABET[source[0]] << 24) >>> 6)
					| ((DECODABET[source[1]] << 24) >>> 12)
					| ((DECODABET[source[2]] << 24) >>> 18)
					| ((DECODABET[source[3]] << 24) >>> 24);

			// The byte casts keep only the low 8 bits, so a signed shift gives the same result
			// here.
			destination[destOffset] = (byte) (outBuff >> 16);
			destination[destOffset + 1] = (byte) (outBuff >> 8);
			destination[destOffset + 2] = (byte) (outBuff);

			return 3;
		} // end else: don't pad with equals
	} // end decodeBlock

	public static byte[] decodeBase64(String s) throws DecodeException {
		byte[] bytes = s.getBytes();

		int len = bytes.length;

		// This is an upper bound because skipped whitespace only shrinks the output; 8 characters
		// give room for 6 + 2 bytes.
		int len34 = len * 3 / 4;
		byte[] outBuff = new byte[len34 + 2]; // Upper limit on size of output
		int outBuffPosn = 0;

		byte[] b4 = new byte[4];
		int b4Posn = 0;
		int i = 0;
		byte sbiCrop = 0;
		byte sbiDecode = 0;
		for (i = 0; i < len; i++) {
			// Masking keeps the index within the 128-entry table.
			sbiCrop = (byte) (bytes[i] & 0x7f); // Only the low seven bits
			sbiDecode = DECODE_TABLE[sbiCrop];

			// -9 marks an invalid character; whitespace (-5) passes both checks and is skipped.
			if (sbiDecode < -5) {
				throw new DecodeException("Bad Base64 input character at " + i
						+ ": " + bytes[i] + "(decimal)");
			}

			if (sbiDecode >= -1) // Equals sign or better
			{
				// Padding ends the input; validate its position and the final byte
				if (sbiCrop == EQUALS_SIGN) {
					int remaining = len - i;
					byte lastByte = (byte) (bytes[len - 1] & 0x7f);
					// '=' cannot be the first or second character of a quartet.
					if (b4Posn == 0 || b4Posn == 1)
						throw new DecodeException(
								"invalid padding byte '=' at byte offset " + i);
					// With three characters collected, at most one byte may follow this '='.
					if ((b4Posn == 3 && remaining > 2)
							|| (b4Posn == 4 && remaining > 1))
						throw new DecodeException(
								"padding byte '=' falsely signals end of encoded value at offset "
										+ i);
					if (lastByte != EQUALS_SIGN && lastByte != NEW_LINE)
						throw new DecodeException(
								"encoded value has invalid trailing byte");
					// Anything after valid padding is ignored; the partial quartet is finished
					// below.
					break;
				}

				b4[b4Posn++] = sbiCrop;
				if (b4Posn == 4) {
					outBuffPosn += decodeBlock(b4, outBuff, outBuffPosn,
							DECODE_TABLE);
					b4Posn = 0;
				} // end if: quartet built
			} // end if: equals sign or better
		} // each input character

		// Decode an incomplete final quartet as if it were padded
		if (b4Posn != 0) {
			// One character carries only 6 bits, not a whole byte.
			if (b4Posn == 1)
				throw new DecodeException("single trailing character at offset "
						+ (len - 1));
			// One '=' is enough, because decodeBlock checks position 2 before position 3 and reads
			// nothing after the first '='.
			b4[b4Posn] = EQUALS_SIGN;
			outBuffPosn += decodeBlock(b4, outBuff, outBuffPosn, DECODE_TABLE);
		}

		// Trim the result to the bytes actually decoded.
		byte[] out = new byte[outBuffPosn];
		System.arraycopy(outBuff, 0, out, 0, outBuffPosn);
		return out;
	} // end decode

}
