/* Stands in for the emoji keyboard library's people set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class PeopleEmojis {
    public static final Emoji[] EMOJIS = Emoji.range(0x1F600, 0x1F64F);
}
