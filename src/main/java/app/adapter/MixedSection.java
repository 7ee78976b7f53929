/*
 * A section whose rows are ListItem objects, after a header row that the subclass binds itself.
 * Index -1 stands for the header throughout: it selects getHeaderViewType and onBindHeader. Any
 * other index goes to the item at that index for view type, binding and clicks.
 */
package app.adapter;

import android.view.View;

import com.accenture.base.util.Logger2;

import java.util.ArrayList;

import app.adapter.SectionedAdapter.Section;

public abstract class MixedSection extends Section {

    private final ArrayList<ListItem> items = new ArrayList<>();

    @Override
    protected void onItemClick(ClickableViewHolder holder, View view, int positionInSection) {
        if (positionInSection != -1) {
            // Any exception from an item's click handler is logged and swallowed rather than
            // thrown into the click dispatch.
            try {
                items.get(positionInSection).onItemClicked(holder, view);
            }
            catch (Exception e) {
                Logger2.errorWithTag("RecyclerSection", "Exception in MixedRecyclerViewSection", e);
            }
        }
    }

    @Override
    protected int getSectionItemCount() {
        return items.size();
    }

    protected int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    protected abstract void onBindHeader(ClickableViewHolder holder);

    @Override
    protected final int getSectionItemViewType(int positionInSection) {
        return positionInSection == -1 ? getHeaderViewType() : getItemViewType(positionInSection);
    }

    protected void bindItemAt(ClickableViewHolder holder, int positionInSection) {
        items.get(positionInSection).bindViewHolder(holder);
    }

    @Override
    protected final void onBindItem(ClickableViewHolder holder, int positionInSection, int sectionPosition) {
        // The third argument is the item index, which is -1 for the header.
        if (sectionPosition == -1) onBindHeader(holder);
        else bindItemAt(holder, sectionPosition);
    }

    public void addItem(ListItem item) {
        // Nothing is notified here, so a caller adding to an attached, expanded section must
        // notify the parent itself.
        items.add(item);
    }

    protected abstract int getHeaderViewType();
}
