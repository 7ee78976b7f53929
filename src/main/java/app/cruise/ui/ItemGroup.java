package app.cruise.ui;

import app.adapter.ClickableViewHolder;
import app.adapter.ListItem;
import app.adapter.MixedSection;

/**
 * A section whose header is a list item of its own, followed by the items added to it.
 */
public class ItemGroup extends MixedSection {

    private ListItem header;

    public ItemGroup setHeader(ListItem header) {
        this.header = header;
        return this;
    }

    @Override
    protected void onBindHeader(ClickableViewHolder holder) {
        header.bindViewHolder(holder);
    }

    @Override
    protected int getHeaderViewType() {
        return header.getLayoutRes();
    }
}
