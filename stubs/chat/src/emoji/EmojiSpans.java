/*
 * Stands in for the emoji keyboard library's span handler (SuperNova-Emoji's EmojiconHandler, not
 * served). Unless the system's emoji font is asked for, each emoji in the text that has a drawable
 * named emoji_<code point in hex> is drawn with it, at emojiSize, up to limit emojis (-1: all).
 */
package emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public class EmojiSpans {
    public static void addEmojis(Context context, Spannable text, int emojiSize, int emojiAlignment, int textSize,
                                 int spacing, int limit, boolean useSystemDefault) {
        if (useSystemDefault || text == null) return;
        int count = 0;
        for (int i = 0; i < text.length() && (limit < 0 || count < limit); ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            int icon = context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable",
                    context.getPackageName());
            if (icon != 0 && text.getSpans(i, i + length, ImageSpan.class).length == 0) {
                Drawable drawable = context.getResources().getDrawable(icon, context.getTheme());
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                int align = emojiAlignment == 0 ? DynamicDrawableSpan.ALIGN_BOTTOM : DynamicDrawableSpan.ALIGN_BASELINE;
                text.setSpan(new ImageSpan(drawable, align), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += length;
        }
    }
}
