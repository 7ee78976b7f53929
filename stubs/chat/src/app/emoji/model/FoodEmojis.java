/* Stands in for the emoji keyboard library's food set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class FoodEmojis {
    public static final Emoji[] EMOJIS = Emoji.range(0x1F345, 0x1F37F);
}
