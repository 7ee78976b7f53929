/*
 * Holds one string id constant as a fixed integer for the package.
 */
package app.common;

public final class StringIds
{
	public static final int stringLabel = 0x7f0600a6;
}
