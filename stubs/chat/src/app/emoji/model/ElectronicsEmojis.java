/* Stands in for the emoji keyboard library's objects set (SuperNova-Emoji, not served). */
package app.emoji.model;

public class ElectronicsEmojis {
    public static final Emoji[] EMOJIS = Emoji.range(0x1F4BB, 0x1F4FC);
}
