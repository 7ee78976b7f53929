/*
 * Adapts Sticker items for a grid, showing each one's drawable in an ImageView inflated from
 * sticker_item and reporting taps to the listener given to setListener. Rows are recycled through
 * a view holder kept in each row's tag. The layout passed to the ArrayAdapter constructor is not
 * used by this getView.
 */
package app.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.msccruises.mscforme.R;

import stickers.Sticker;

class StickerAdapter extends ArrayAdapter<Sticker>
{

    private BaseEmojiGrid.OnStickerSelectedListener listener;

    public StickerAdapter(Context context, Sticker[] data)
    {
        super(context, R.layout.emojicon_item, data);
    }

    private void onStickerClicked(int index, View view)
    {
        Sticker sticker = getItem(index);
        // setListener must have been called before any tap, as the listener is used without a null
        // check.
        listener.onStickerSelected(sticker);
    }

    public void setListener(BaseEmojiGrid.OnStickerSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Inflates sticker_item, but looks up the same emojicon_icon id used by the emoji
            // rows.
            convertView = View.inflate(getContext(), R.layout.sticker_item, null);
            final StickerViewHolder holder = new StickerViewHolder();
            holder.stickerImage = (ImageView) convertView.findViewById(R.id.emojicon_icon);
            convertView.setTag(holder);
        }

        final Sticker emoji = getItem(position);
        if (emoji != null)
        {
            final StickerViewHolder holder = (StickerViewHolder) convertView.getTag();
            holder.stickerImage.setImageResource(emoji.getDrawableResId());
            // The click listener is set on every bind, because a recycled row can move to another
            // position.
            holder.stickerImage.setOnClickListener(v -> onStickerClicked(position, v));
        }
        return convertView;
    }

    class StickerViewHolder
    {
        ImageView stickerImage;

        public StickerViewHolder()
        {
        }
    }
}
