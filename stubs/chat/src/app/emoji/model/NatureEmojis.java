/* Stands in for the emoji keyboard library's nature set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class NatureEmojis {
    public static final Emoji[] EMOJIS = concat(Emoji.range(0x1F330, 0x1F344), Emoji.range(0x1F400, 0x1F43E));

    private static Emoji[] concat(Emoji[] a, Emoji[] b) {
        Emoji[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
