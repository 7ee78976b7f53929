/*
 * Turns a single ListItem into a whole section. It reports no items, so only its header row
 * appears; that row's view type is the item's layout resource, and its binding goes to
 * bindViewHolder.
 */
package app.adapter;

import android.view.View;

import app.adapter.SectionedAdapter.Section;

public abstract class ItemSection extends Section implements ListItem {

    @Override
    public void onItemClicked(ClickableViewHolder view, View v) {}

    @Override
    protected final int getSectionItemCount() {
        return 0;
    }

    @Override
    protected final int getSectionItemViewType(int positionInSection) {
        return getLayoutRes();
    }

    @Override
    protected final void onBindItem(ClickableViewHolder holder, int positionInSection, int sectionPosition) {
        bindViewHolder(holder);
    }

    @Override
    protected final void onItemClick(ClickableViewHolder holder, View view, int positionInSection) {
        onItemClicked(holder, view);
    }
}
