/*
 * Shows one row of the single_item layout, or none while hidden. While attached, it turns on
 * auto-measure in the RecyclerView's layout manager and restores the earlier setting on detach.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.msccruises.mscforme.R;

/**
 * Adapter with a single view type
 */
public final class SingleItemAdapter extends InflatingAdapter {

    private boolean visible = true;
    private boolean previousAutoMeasure;

    @Override
    public int getItemViewType(int position) {
        return R.layout.single_item;
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public SingleItemAdapter setVisible(boolean visible) {
        // This flag alone flips the row count between 1 and 0.
        this.visible = visible;
        // NOTIFY: EntireDataChanged
        notifyDataSetChanged();
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A layout manager must be set before this adapter is attached, because it is read here
        // and again on detach.
        previousAutoMeasure = recyclerView.getLayoutManager().isAutoMeasureEnabled();
        recyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.getLayoutManager().setAutoMeasureEnabled(previousAutoMeasure);
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
