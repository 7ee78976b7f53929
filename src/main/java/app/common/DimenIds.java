/*
 * Holds one dimension id constant as a fixed integer for the package.
 */
package app.common;

public final class DimenIds 
{
	public static final int dimenMargin = 0x7f070a1a;
}
