/*
 * Base for collapsible sections whose header row is drawn by a separate child item and whose body
 * rows get borders, so an open section reads as one framed card. The header's view type is the
 * child's layout resource, so childItem must be set before the adapter asks for the header type or
 * binds the header.
 */
package app.cruise.ui;

import android.view.View;

import com.accenture.base.util.BitmapUtils;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import app.adapter.MixedSection;

public abstract class ExpandableItem extends MixedSection {


    private ItemSection childItem;
    private int shadowVisibility = View.VISIBLE;

    @Override
    protected int getHeaderViewType() {
        return childItem.getLayoutRes();
    }

    @Override
    protected void onBindHeader(ClickableViewHolder holder) {
        childItem.bindViewHolder(holder);

        holder.findImageView(R.id.arrow).setImageDrawable(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.msc_icon_arrow_right));
        holder.findImageView(R.id.arrow).setColorFilter(holder.getItemView().getResources().getColor(R.color.institutional));

        // Expanded: the arrow points up (270°), the header gets a frame open at the bottom, and
        // the shadow follows shadowVisibility. Collapsed: the arrow points down (90°), the frame
        // is full and the shadow is gone. Both branches set every property, so a reused header
        // never keeps the other state's look.
        if (isExpanded()) {

            holder.findImageView(R.id.arrow).setRotation(270);

            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_top));

            holder.findView(R.id.shadow).setVisibility(shadowVisibility);
        } else {
            holder.findImageView(R.id.arrow).setRotation(90);

            holder.findView(R.id.shadow).setVisibility(View.GONE);

            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item));

        }

    }

    @Override
    protected void bindItemAt(ClickableViewHolder holder, int position) {
        super.bindItemAt(holder, position);
        // Only the last row closes the frame. With three items, position 2 gets the bottom border,
        // while positions 0 and 1 get side borders only.
        if (position == getSectionItemCount() - 1) {
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_bottom));
        } else
            holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right));

    }

    public ItemSection getChildItem() {
        return childItem;
    }

    public void setChildItem(ItemSection childItem) {
        this.childItem = childItem;
    }

    public void setShadowVisibility(int shadowVisibility) {
        this.shadowVisibility = shadowVisibility;
    }
}
