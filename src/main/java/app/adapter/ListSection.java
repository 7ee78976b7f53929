/*
 * Keeps an ordered list of ListItem rows. Each row's layout resource is its view type, and binding
 * and clicks are forwarded to the item at that position. Adding items sends the insertion notice
 * itself.
 */
package app.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * An adapter that renders a list
 * with different item view types
 */
public class ListSection extends InflatingAdapter {

    private final ArrayList<ListItem> items = new ArrayList<>(10);

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        // super runs first so the holder's clicks route to this adapter.
        super.onBindViewHolder(holder, position);
        items.get(position).bindViewHolder(holder);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        items.get(position).onItemClicked(holder, v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    public <T extends ListItem> T addItem(T item) {
        int size = items.size();
        items.add(item);
        notifyItemInserted(size);
        return item;
    }

    public <T extends ListItem> T insertItem(T item, int position) {
        // A position past the end appends: with 3 items, position 7 becomes 3, and 3 is what is
        // notified. A negative position makes ArrayList.add throw IndexOutOfBoundsException.
        if (position >= items.size()) {
            position = items.size();
            items.add(item);
        }
        else {
            items.add(position, item);
        }
        notifyItemInserted(position);
        return item;
    }
}
