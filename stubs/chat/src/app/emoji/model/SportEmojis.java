/* Stands in for the emoji keyboard library's sport set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class SportEmojis {
    public static final Emoji[] EMOJIS = concat(Emoji.of(0x26BD, 0x26BE, 0x26F3), Emoji.range(0x1F3BD, 0x1F3CA));

    private static Emoji[] concat(Emoji[] a, Emoji[] b) {
        Emoji[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
