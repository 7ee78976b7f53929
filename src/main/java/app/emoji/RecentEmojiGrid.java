/*
 * Shows the recently used emoji page. The base constructor first builds a People grid, since no
 * emojis are passed, and this constructor then replaces its adapter with one reading
 * RecentEmojiStore directly. The popup calls onEmojiUsed, which adds to the store and refreshes
 * the grid.
 */
package app.emoji;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.msccruises.mscforme.R;

import app.emoji.model.Emoji;
import app.emoji.store.EmojiUsageListener;
import app.emoji.store.RecentEmojiStore;

public class RecentEmojiGrid extends BaseEmojiGrid implements EmojiUsageListener<Emoji> {

    private EmojiconAdapter adapter;

    public RecentEmojiGrid(Context context, Emoji[] emojis, EmojiUsageListener recorder,
                           EmojiPopup popup, boolean useSystemDefault) {

        super(context, emojis, recorder, popup, useSystemDefault);
        final RecentEmojiStore store = RecentEmojiStore.getInstance(rootView.getContext());

        // The store is the adapter's backing list, so entries added to it appear after
        // notifyDataSetChanged.
        adapter = new EmojiconAdapter(rootView.getContext(), store, useSystemDefault);

        // Picks on this page go only to the popup's listener and are not recorded again.
        adapter.setListener(this::onRecentEmojiPicked);

        ((GridView) rootView.findViewById(R.id.Emoji_GridView)).setAdapter(adapter);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onRecentEmojiPicked(Emoji emojicon)
    {
        if (popup.emojiListener != null)
            popup.emojiListener.onEmojiSelected(emojicon);
    }

    @Override
    public void onEmojiUsed(Context context, Emoji emoji) {

        // The same store instance backs the adapter, so this refresh shows the emoji just added.
        RecentEmojiStore.getInstance(context).addRecent(emoji);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
