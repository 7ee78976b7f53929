/*
 * Holds two attribute id constants as fixed integers for the package.
 */
package app.common;

public final class AttrIds 
{
	public static final int attrPrimary = 0x7f01000c;
	public static final int attrSecondary = 0x7f01000d;
}
