/*
 * Lets a request report a locale code as a string.
 */
package app.request;

public interface LocaleProvider {
    String getLocaleCode();
}
