/*
 * A length-only probe that lets the pool binary-search its arrays without allocating one.
 */
package app.util;

final class FloatSizeKey
{
	public int length;
}
