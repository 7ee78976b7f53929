/*
 * Holds a fixed array of stickers, built when the class loads.
 */
package stickers;

import app.emoji.model.Emoji;

public class StickerList {
    public static final Sticker[] STICKERS = new Sticker[]{
            new Sticker(Emoji.fromCodePoint(0x1f600), "sticker_esempio_1"),
    };
}
