/* Stands in for the emoji keyboard library's places and vehicles set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class CarsEmojis {
    public static final Emoji[] EMOJIS = Emoji.range(0x1F680, 0x1F6C5);
}
