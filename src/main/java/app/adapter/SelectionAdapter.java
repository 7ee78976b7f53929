/*
 * Adds position-based selection to an InflatingAdapter. A click toggles an item only while the
 * adapter is activated, and every bind writes the activated and selected states onto the item view
 * for styling. Changing activation clears the selection, and each change notifies the rows it
 * touched.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.CallSuper;

/**
 * Adapter which selects its items.
 * Supports multi or single selection.
 */
public abstract class SelectionAdapter extends InflatingAdapter {

    /**
     * Maps adapter position to true; unselected positions are absent.
     */
    private final SparseArray<Boolean> selectedItems = new SparseArray<>();

    private boolean multiSelect = true;
    private boolean allowEmptySelection = true;
    private boolean activated;

    @CallSuper
    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        // super must run first so the holder's clicks reach this adapter.
        super.onBindViewHolder(holder, position);
        holder.getItemView().setActivated(activated);
        holder.getItemView().setSelected(isSelected(position));
    }

    public final void clearSelection() {
        selectedItems.clear();
        // Every row is rebound so stale selected states are redrawn.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View v, int position) {
        if (activated)
            setSelected(position, !isSelected(position));
    }

    public final void selectAll() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++)
            selectedItems.put(i, true);
        notifyItemRangeChanged(0, itemCount);
    }

    public final boolean isAllSelected() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (!isSelected(i))
                return false;
        }
        return true;
    }

    public final boolean isNoneSelected() {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (isSelected(i))
                return false;
        }
        return true;
    }

    /**
     * Example, in single-select mode with item 2 selected: selecting 5 clears all rows, stores 5
     * and notifies it, while deselecting 2 clears all and changes nothing more. If empty selection
     * is disallowed and nothing is left selected, the given item is put back.
     */
    public void setSelected(int position, boolean selected) {
        if (!multiSelect)
            clearSelection();
        if (isSelected(position) != selected) {
            if (selected)
                selectedItems.put(position, true);
            else selectedItems.remove(position);
            notifyItemChanged(position);
        }

        if (!allowEmptySelection
                && !selected
                && getFirstSelectedPosition() == -1) {
            selectedItems.put(position, true);
            notifyItemChanged(position);
        }
    }

    public final boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public final void setAllowEmptySelection(boolean allowEmptySelection) {
        this.allowEmptySelection = allowEmptySelection;
    }

    /**
     * Returns -1 when nothing in the current range is selected.
     */
    public int getFirstSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i))
                return i;
        }
        return -1;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setActivated(boolean activated) {
        // Only a real change clears the selection, so setting the same value again keeps it.
        if (this.activated != activated) {
            this.activated = activated;
            clearSelection();
        }
    }

    public boolean isActivated() {
        return activated;
    }
}
