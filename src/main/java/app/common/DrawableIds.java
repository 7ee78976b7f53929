/*
 * Holds one drawable id constant as a fixed integer for the package.
 */
package app.common;

public final class DrawableIds 
{
	public static final int drawableIcon = 0x7f020027;
}
