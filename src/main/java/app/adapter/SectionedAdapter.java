/*
 * Flattens a list of collapsible sections into RecyclerView rows: each section shows one header
 * row and, while expanded, its items right after it. Positions are mapped on every call by
 * scanning the sections and summing their visible counts. findItem writes its answer into one
 * shared SectionLookup, so a result holds only until the next lookup. Header clicks toggle
 * expansion and call the hooks unless clicks are locked, item clicks go to the owning section, and
 * isHeader lets the header-aware layout manager find header rows.
 */
package app.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.LinearLayoutManagerWithHeaders;

import java.util.ArrayList;

public class SectionedAdapter extends RecyclerView.Adapter<SectionedAdapter.SectionedHolder>
    implements LinearLayoutManagerWithHeaders.HeaderMatcher {

    private final ArrayList<Section> sections = new ArrayList<>();
    /**
     * Reused by every findItem call instead of allocating; callers read its fields right after the
     * call.
     */
    private final SectionLookup lookup = new SectionLookup();

    /**
     * When false, expanding one section collapses every other one.
     */
    private boolean allowMultipleExpanded = true;
    /**
     * Blocks only header toggling; item clicks are still dispatched.
     */
    private boolean clicksLocked = false;

    public abstract static class Section {

        /**
         * Set by addSection; every method except notifySectionChanged dereferences it, so the
         * section must be added before they are called.
         */
        private SectionedAdapter parent;
        private boolean expanded;

        protected abstract int getSectionItemViewType(int positionInSection);
        protected abstract int getSectionItemCount();
        protected abstract void onBindItem(ClickableViewHolder holder, int positionInSection, int sectionPosition);

        protected void onHeaderClick(ClickableViewHolder view, View v, int position) {}
        protected abstract void onItemClick(ClickableViewHolder view, View v, int positionInSection);
        protected void onExpanded() {}
        protected void onCollapsed() {}

        /**
         * The header offset depends only on earlier sections, so it is read before the flag flips.
         * expanded is set before the range notice, so the item count RecyclerView sees already
         * includes the items. Example: a header at 3 with 4 items inserts rows 4 to 7.
         */
        public final void setExpanded(boolean expand) {
            if (expanded != expand) {
                int headerPosition = parent.getSectionOffset(this);
                parent.notifyItemChanged(headerPosition);
                expanded = expand;
                if (expand) {
                    parent.notifyItemRangeInserted(headerPosition + 1, getSectionItemCount());
                    onExpanded();
                    // Each other section collapses through its own setExpanded, which recomputes
                    // its offset; sections already collapsed do nothing.
                    if (!parent.allowMultipleExpanded) {
                        for (Section section : parent.sections) {
                            if (section != this) {
                                section.setExpanded(false);
                            }
                        }
                    }
                } else {
                    parent.notifyItemRangeRemoved(headerPosition + 1, getSectionItemCount());
                    onCollapsed();
                }
            }
        }

        public final boolean isExpanded() {
            return expanded;
        }

        private int getVisibleCount() {
            return expanded ? 1 + getSectionItemCount() : 1;
        }

        /**
         * Collapsed sections, and the value -1, map to the header row itself.
         */
        public int toAdapterPosition(int positionOfSection) {
            int sectionOffset = parent.getSectionOffset(this);
            if (expanded && positionOfSection != -1) {
                return sectionOffset + positionOfSection;
            } else {
                return sectionOffset;
            }
        }

        public final void notifySectionChanged() {
            if (parent != null) {
                parent.notifyItemRangeChanged(parent.getSectionOffset(this), getVisibleCount());
            }
        }

        public final void notifyItemChanged(int positionInSection) {
            // The 1 skips the header: offset 3 and item 2 give row 6.
            parent.notifyItemChanged(parent.getSectionOffset(this) + 1 + positionInSection, null);
        }

        public final void notifyItemsRemoved(int positionInSection, int itemCount) {
            parent.notifyItemRangeRemoved(parent.getSectionOffset(this) + 1 + positionInSection, itemCount);
        }
    }

    /**
     * Tracks selected items by position in the section; a click toggles the clicked item.
     */
    public static abstract class SelectionSection extends Section {
        private final SparseBooleanArray selectedItems = new SparseBooleanArray();
        private boolean multiSelect = true;
        private boolean allowEmptySelection = true;

        @Override
        protected void onItemClick(ClickableViewHolder holder, View view, int positionInSection) {
            setSelected(positionInSection, !isSelected(positionInSection));
        }

        /**
         * In single-select mode the whole selection is cleared first and then only the given item
         * is set, so clicking the one selected item leaves none selected. When empty selection is
         * disallowed and the change left nothing selected, the item is selected again.
         */
        public final void setSelected(int position, boolean selected) {
            if (!multiSelect)
                clearSelection();
            if (isSelected(position) != selected) {
                if (selected)
                    selectedItems.put(position, true);
                else selectedItems.delete(position);
                notifyItemChanged(position);
            }

            if (!allowEmptySelection
                    && !selected
                    && getFirstSelectedPosition() == -1) {
                selectedItems.put(position, true);
                notifyItemChanged(position);
            }
        }

        public final void clearSelection() {
            selectedItems.clear();
            notifySectionChanged();
        }

        public final boolean isSelected(int position) {
            return selectedItems.get(position, false);
        }

        /**
         * Scans only the current item range, so stored positions beyond it are ignored.
         */
        public int getFirstSelectedPosition() {
            for (int i = 0; i < getSectionItemCount(); i++) {
                if (isSelected(i))
                    return i;
            }
            return -1;
        }

        public void setMultiSelect(boolean multiSelection) {
            this.multiSelect = multiSelection;
        }
    }

    /**
     * A sectioned item.
     * Either be a section head,
     * Or a section tail
     */
    private static final class SectionLookup {

        private Section section;
        /**
         * Holds the index of the section in the adapter's list, because findItem passes
         * sectionIndex here.
         */
        private int positionInSection;
        /**
         * -1 for a header row; otherwise the item's index within its section.
         */
        private int itemIndex;

        private SectionLookup set(Section section, int position, int itemIndex) {
            this.section = section;
            this.itemIndex = itemIndex;
            this.positionInSection = position;
            return this;
        }
    }

    /**
     * Sums the visible counts of earlier sections. With A collapsed (1 row) and B expanded with 3
     * items (4 rows), C starts at 5. A section not in the list gets the total row count.
     */
    private int getSectionOffset(Section section) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            Section s = sections.get(i);
            if (s == section)
                return offset;
            offset += s.getVisibleCount();
        }
        return offset;
    }

    /**
     * Walks the sections, subtracting each one's visible rows. With A collapsed and B expanded
     * with 3 items, position 3 passes A (3-1 leaves 2); in B, 2 is under 4, giving itemIndex 1,
     * B's second item. A position at or past the total throws.
     */
    private SectionLookup findItem(int position) {
        for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
            Section section = this.sections.get(sectionIndex);
            if (position == 0) {
                return lookup.set(section, sectionIndex, -1);
            }

            int count = section.getVisibleCount();
            if (position < count) {
                return lookup.set(section, sectionIndex, position - 1);
            }
            position -= count;
        }

        throw new ArrayIndexOutOfBoundsException(position);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return findItem(itemPosition).itemIndex == -1;
    }

    public void addSection(Section section) {
        // The section is appended before its offset is read, so the offset equals the previous
        // total row count.
        section.parent = this;
        sections.add(section);
        notifyItemRangeInserted(getSectionOffset(section), section.getVisibleCount());
    }

    @Override
    public final int getItemCount() {
        int count = 0;

        for (Section section : this.sections) {
            count += section.getVisibleCount();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        SectionLookup item = findItem(position);
        return item.section.getSectionItemViewType(lookup.itemIndex);
    }

    public Section getSection(int sectionIndex) {
        return sections.get(sectionIndex);
    }

    public int getPositionInSection(int adapterPosition) {
        return findItem(adapterPosition).positionInSection;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    @Override
    public final void onBindViewHolder(SectionedHolder holder, int position) {
        SectionLookup item = findItem(position);
        if (item.itemIndex == -1) {
            // Header rows carry the expanded state as activated, for state-based styling.
            holder.itemView.setActivated(lookup.section.expanded);
        }
        // Passes the section's list index and the item index, which is -1 for the header.
        lookup.section.onBindItem(holder, lookup.positionInSection, lookup.itemIndex);

    }

    public final class SectionedHolder extends ClickableViewHolder {

        private SectionedAdapter adapter = SectionedAdapter.this;

        public SectionedHolder(View view) {
            super(view);
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) adapter.handleItemClick(this, v, position);
        }
    }

    @Override
    public final SectionedHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new SectionedHolder(inflater.inflate(viewType, viewGroup, false));
    }

    protected void onSectionHeaderClick(SectionedHolder view, View v, int headerIndex, int positionInSection) {

    }

    public final void handleItemClick(SectionedHolder view, View v, int position) {
        // Toggling happens before the hooks, so they see the new expanded state. The hooks receive
        // the adapter position and the section's list index.
        if (findItem(position).itemIndex == -1) {
            if (!clicksLocked) {
                lookup.section.setExpanded(!lookup.section.expanded);
                onSectionHeaderClick(view, v, position, lookup.positionInSection);
                lookup.section.onHeaderClick(view, v, position);
            }
        } else lookup.section.onItemClick(view, v, lookup.itemIndex);
    }

    public void setAllowMultipleExpanded(boolean allowMultipleExpanded) {
        this.allowMultipleExpanded = allowMultipleExpanded;
    }

    public void setClicksLocked(boolean clicksLocked) {
        this.clicksLocked = clicksLocked;
    }
}
