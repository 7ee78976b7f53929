/*
 * Holds two style id constants as fixed integers for the package.
 */
package app.common;

public final class StyleIds 
{
	public static final int styleTheme = 0x7f1206e1;
	public static final int styleDialog = 0x7f1206e2;
}
