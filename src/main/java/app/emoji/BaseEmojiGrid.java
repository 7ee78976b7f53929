/*
 * Builds one page of the emoji picker by inflating the emojicon_grid layout and filling its
 * GridView with the adapter from createAdapter. A pick goes first to the popup's emoji listener
 * and then to the usage recorder. Subclasses change what the grid shows by overriding
 * createAdapter, which the constructor calls only after rootView exists, because the adapter needs
 * rootView's context. The two nested interfaces carry emoji and sticker selections out to the
 * popup's users.
 */
package app.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.msccruises.mscforme.R;

import java.util.Arrays;

import app.emoji.model.Emoji;
import app.emoji.model.PeopleEmojis;
import app.emoji.store.EmojiUsageListener;
import stickers.Sticker;

public class BaseEmojiGrid {

    protected EmojiUsageListener recorder;
    protected EmojiPopup popup;

    public View rootView;

    public BaseEmojiGrid(Context context, Emoji[] emojis,
                         EmojiUsageListener emojiRecorder, EmojiPopup popup, boolean useSystemDefault) {

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.popup = popup;

        // Inflated without a parent, because the popup's pager attaches this view when the page is
        // instantiated.
        rootView = inflater.inflate(R.layout.emojicon_grid, null);
        setRecorder(emojiRecorder);

        final GridView gridView = (GridView) rootView
                .findViewById(R.id.Emoji_GridView);

        // Runs inside the constructor, so a subclass override executes before that subclass's
        // fields are initialized.
        final ListAdapter adapter = createAdapter(emojis, useSystemDefault);

        gridView.setAdapter(adapter);
    }

    private void onEmojiPicked(Emoji emojicon) {

        // popup must not be null, but its listener is optional.
        if (popup.emojiListener != null)
            popup.emojiListener.onEmojiSelected(emojicon);


        if (recorder != null) {
            recorder.onEmojiUsed(rootView.getContext(), emojicon);
        }
    }

    private void setRecorder(EmojiUsageListener recorder) {
        this.recorder = recorder;
    }

    protected ListAdapter createAdapter(Emoji[] emojis, boolean useSystemDefault) {
        // A null array falls back to the People set; otherwise the elements are copied into a new
        // array of the same length.
        if (emojis == null) {
            emojis = PeopleEmojis.EMOJIS;
        } else {
            emojis = Arrays.asList(emojis).toArray(new Emoji[emojis.length]);
        }

        final EmojiconAdapter adapter = new EmojiconAdapter(rootView.getContext(), emojis, useSystemDefault);

        adapter.setListener(this::onEmojiPicked);

        return adapter;
    }

    public interface OnEmojiSelectedListener
    {
        void onEmojiSelected(Emoji emoji);
    }

    public interface OnStickerSelectedListener
    {
        void onStickerSelected(Sticker sticker);
    }
}
