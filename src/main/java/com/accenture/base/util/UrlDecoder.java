/*
 * Holds a table of pattern and replacement pairs, each pattern compiled as a regular expression,
 * plus a generic helper that returns the first non-null argument.
 */
package com.accenture.base.util;

import java.util.regex.Pattern;

public class UrlDecoder {
    private static final Replacement[] replacements = {
            new Replacement("%3A", ":"),
            new Replacement("%2F", "/"),
            new Replacement("%", "&#37;"),
    };

    /**
     * Returns null when all arguments are null or none are given; firstNonNull(null, "a", "b")
     * yields "a".
     */
    public static <T> T firstNonNull(T... objects) {
        for (T obj : objects) {
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    private static final class Replacement {
        private final Pattern pattern;
        private final String replacement;

        private Replacement(String pattern, String replacement) {
            this.pattern = Pattern.compile(pattern);
            this.replacement = replacement;
        }
    }
}
