/*
 * Text view that runs every non-empty text it receives through EmojiSpans.addEmojis, with size,
 * alignment, spacing, limit and system-default settings read from XML attributes once, at
 * construction.
 */
package com.accenture.msc.components.emoji.Helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.accenture.msc.AttributeIds;

import emoji.EmojiSpans;

public class EmojiconTextView extends AppCompatTextView {

    private int emojiSize;
    private int emojiAlignment;
    private int defaultTextSize;
    private int emojiSpacing = 0;
    private int emojiLimit = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        } else {
            // Indices: 0 alignment (default 1), 1 size (default text size), 2 limit (default -1),
            // 3 spacing (default 0), 4 system-default flag.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AttributeIds.EmojiconEmojiconTextView);
            emojiSize = (int) a.getDimension(1, getTextSize());
            emojiAlignment = a.getInt(0, 1);
            emojiSpacing = a.getInteger(3, 0);
            emojiLimit = a.getInteger(2, -1);
            useSystemDefault = a.getBoolean(4,
                    useSystemDefault);
            a.recycle();
        }
        // The superclass constructor can pass XML text through the overridden setText before these
        // fields are read, so the text is processed again with the final settings.
        setText(getText());

    }

    public void setEmojiconSize(int pixels) {
        emojiSize = pixels;

        // The one-argument setText dispatches to the overridden version, so the spans are rebuilt
        // at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // Null or empty text is passed on unchanged.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpans.addEmojis(getContext(), builder, emojiSize, emojiAlignment, defaultTextSize, emojiSpacing, emojiLimit, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Takes effect on the next setText; the current text is not processed again.
        this.useSystemDefault = useSystemDefault;
    }
}
