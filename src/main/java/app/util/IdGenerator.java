/*
 * Counter whose synchronized nextId gives each caller a distinct value, even across threads.
 */
package app.util;

/**
 * Hands out increasing ids, starting at 1.
 */
public final class IdGenerator
{
	private long last = 0;

	public final synchronized long nextId()
	{
		return ++last;
	}
}
