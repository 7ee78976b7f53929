/* Stands in for the emoji keyboard library's symbols set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class SymbolsEmojis {
    public static final Emoji[] EMOJIS = concat(Emoji.of(0x2764, 0x2705, 0x274C, 0x2757, 0x2753), Emoji.range(0x1F493, 0x1F49F));

    private static Emoji[] concat(Emoji[] a, Emoji[] b) {
        Emoji[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
