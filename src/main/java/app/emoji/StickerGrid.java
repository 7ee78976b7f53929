/*
 * Shows the sticker page by overriding createAdapter, so the base constructor fills the grid with
 * a StickerAdapter instead of emoji. A pick goes first to the popup's sticker listener and then to
 * the recorder.
 */
package app.emoji;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.Arrays;

import app.emoji.model.Emoji;
import app.emoji.store.EmojiUsageListener;
import stickers.Sticker;
import stickers.StickerList;

public class StickerGrid extends BaseEmojiGrid {

    public StickerGrid(Context context, Emoji[] emojis, EmojiUsageListener recorder,
                       EmojiPopup popup, boolean useSystemDefault) {

        super(context, emojis, recorder, popup, useSystemDefault);
    }


    private void onStickerPicked(Sticker sticker) {
        if (popup.stickerListener != null)
            popup.stickerListener.onStickerSelected(sticker);

        if (recorder != null) {
            // When the popup is the recorder, the sticker reaches its onEmojiUsed. The sticker
            // pager has no recents grid, so nothing is stored there.
            recorder.onEmojiUsed(rootView.getContext(), sticker);
        }
    }

    @Override
    protected ListAdapter createAdapter(Emoji[] emojis, boolean useSystemDefault) {
        Sticker[] result;
        if (emojis == null) {
            result = StickerList.STICKERS;
        } else {
            // Each element must actually be a Sticker to be stored in the Sticker array; the popup
            // passes StickerList.STICKERS.
            result = Arrays.asList(emojis).toArray(new Sticker[emojis.length]);
        }

        final StickerAdapter adapter = new StickerAdapter(rootView.getContext(), result);

        adapter.setListener(this::onStickerPicked);

        return adapter;
    }
}
