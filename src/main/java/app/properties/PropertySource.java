/*
 * Read-only lookup of string properties by key.
 */
package app.properties;

public interface PropertySource
{
	String get(String key);
}
