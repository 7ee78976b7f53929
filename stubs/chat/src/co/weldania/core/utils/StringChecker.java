/*
 * Stands in for the chat core's string check (co.weldania.core, not served); a() is the short name the
 * app also calls it by.
 */
package co.weldania.core.utils;

public class StringChecker {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean a(String s) {
        return isNullOrEmpty(s);
    }
}
