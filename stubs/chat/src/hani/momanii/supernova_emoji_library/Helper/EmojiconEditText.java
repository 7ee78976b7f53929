/*
 * Stands in for the emoji keyboard library's edit text (SuperNova-Emoji's EmojiconEditText, not
 * served): an edit text whose emojis are drawn through EmojiSpans as the text changes.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import emoji.EmojiSpans;

public class EmojiconEditText extends AppCompatEditText {
    private int emojiconSize;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiconSize = (int) getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (getText() != null) {
            EmojiSpans.addEmojis(getContext(), getText(), emojiconSize, 1, (int) getTextSize(), 0, -1, useSystemDefault);
        }
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
