/*
 * Adapts Emoji items for a grid, showing each one's unicode text in an EmojiconTextView and
 * reporting taps to the listener given to setListener. The List constructor lets the adapter read
 * a list that changes elsewhere, such as the recents store, so notifyDataSetChanged shows new
 * entries. The array constructor serves the fixed category sets. Rows are recycled through a view
 * holder kept in each row's tag.
 */
package app.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.accenture.msc.components.emoji.Helper.EmojiconTextView;
import com.msccruises.mscforme.R;

import java.util.List;

import app.emoji.model.Emoji;

class EmojiconAdapter extends ArrayAdapter<Emoji>
{
    private boolean useSystemDefault;

    private BaseEmojiGrid.OnEmojiSelectedListener listener;

    public EmojiconAdapter(Context context, List<Emoji> data, boolean useSystemDefault)
    {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    public EmojiconAdapter(Context context, Emoji[] data, boolean useSystemDefault)
    {
        super(context, R.layout.emojicon_item, data);
        this.useSystemDefault = useSystemDefault;
    }

    private void onEmojiClicked(int index, View view)
    {
        final Emoji emoji = getItem(index);
        // setListener must have been called before any tap, as the listener is used without a null
        // check.
        listener.onEmojiSelected(emoji);
    }

    public void setListener(BaseEmojiGrid.OnEmojiSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
            final EmojiViewHolder holder = new EmojiViewHolder();
            holder.emojiText = (EmojiconTextView) convertView
                    .findViewById(R.id.emojicon_icon);
            // The rendering mode is set only when a row is inflated. Recycled rows keep it, which
            // matches because one adapter has a single flag.
            holder.emojiText.setUseSystemDefault(this.useSystemDefault);
            convertView.setTag(holder);
        }

        final Emoji emoji = getItem(position);
        if (emoji != null)
        {
            // The holder exists because every row is inflated in the branch above, which sets the
            // tag.
            final EmojiViewHolder holder = (EmojiViewHolder) convertView.getTag();
            holder.emojiText.setText(emoji.getUnicode());
            // The click listener is set on every bind, because a recycled row can now stand for a
            // different position.
            holder.emojiText.setOnClickListener(v -> onEmojiClicked(position, v));
        }
        return convertView;
    }

    class EmojiViewHolder
    {
        EmojiconTextView emojiText;

        public EmojiViewHolder()
        {
        }
    }
}
