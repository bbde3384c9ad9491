/*
 * Checked exception carrying only a message, with no cause attached.
 */
package app.util;

public final class DecodeException extends Exception
{
	public DecodeException(String message)
	{
		super(message);
	}
}
