/*
 * Stands in for the emoji keyboard library's emoji (SuperNova-Emoji's Emojicon, not served): one emoji
 * held as its text; fromCodePoint/range build them from Unicode code points.
 */
package app.emoji.model;

public class Emoji {
    private final String unicode;

    public Emoji(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /** The emojis of the code points from..to (both included). */
    public static Emoji[] range(int from, int to) {
        Emoji[] emojis = new Emoji[to - from + 1];
        for (int i = 0; i < emojis.length; i++) emojis[i] = new Emoji(fromCodePoint(from + i));
        return emojis;
    }

    /** The emojis of the given code points. */
    public static Emoji[] of(int... codePoints) {
        Emoji[] emojis = new Emoji[codePoints.length];
        for (int i = 0; i < emojis.length; i++) emojis[i] = new Emoji(fromCodePoint(codePoints[i]));
        return emojis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emoji && unicode.equals(((Emoji) o).unicode);
    }

    @Override
    public int hashCode() {
        return unicode.hashCode();
    }
}
