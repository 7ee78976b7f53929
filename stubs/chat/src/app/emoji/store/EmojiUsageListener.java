/* Stands in for the emoji keyboard library's usage callback (SuperNova-Emoji, not served): told of each emoji picked. */
package app.emoji.store;

import android.content.Context;

import app.emoji.model.Emoji;

public interface EmojiUsageListener<T extends Emoji> {
    void onEmojiUsed(Context context, T emoji);
}
