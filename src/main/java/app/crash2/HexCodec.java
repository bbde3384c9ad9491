/*
 * Converts byte arrays to lowercase hexadecimal strings and back, two characters per byte.
 */
package app.crash2;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

public abstract class HexCodec {

	private static final char[] hexDigits = {
		'0', '1', '2', '3',
		'4', '5', '6', '7',
		'8', '9', 'a', 'b',
		'c', 'd', 'e', 'f'
	};

	public static void addToDropBox(Context context, Throwable th) {
		try {
			Objects.requireNonNull(context);
		} catch (Exception ex) {
			Log.e("CrashUtils", "Error adding exception to DropBox!", ex);
		}
	}

	public static String toHex(byte[] bytes) {
		char[] result = new char[bytes.length * 2];
		int pos = 0;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns a signed byte into 0..255, so -1 becomes 255 and yields "ff"
			// instead of a negative table index.
			int val = bytes[i] & 0xff;
			result[pos++] = hexDigits[val >>> 4];
			result[pos++] = hexDigits[val & 0xf];
		}

		return new String(result);
	}

	public static byte[] fromHex(String hex) {
		int len = hex.length();
		// Each byte needs exactly two digits, so an odd length cannot be split into pairs; an
		// empty string gives an empty array.
		if (len % 2 != 0) {
			throw new IllegalArgumentException("Hex string has odd number of characters");
		}
		byte[] result = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// Each pair is read as base 16, so "7f" gives 127, and "ff" gives 255, which the cast
			// stores as -1.
			result[i / 2] = (byte) Integer.parseInt(hex.substring(i , i + 2), 16);
		}

		return result;
	}
}
