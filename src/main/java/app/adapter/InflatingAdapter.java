/*
 * Builds RecyclerView adapters whose view type is a layout resource id. onCreateViewHolder
 * inflates that layout, wraps it in an InflatingHolder and calls onHolderCreated. Each holder
 * forwards clicks back to its adapter's onItemClick with the current adapter position, so
 * subclasses only override the hooks.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InflatingAdapter extends RecyclerView.Adapter<InflatingAdapter.InflatingHolder> {



    @Deprecated
    protected void initHolder(InflatingHolder holder) {

    }

    /**
     * By default this only forwards to the deprecated initHolder, so an override that skips super
     * loses that call.
     */
    protected void onHolderCreated(InflatingHolder holder, int viewType) {
        initHolder(holder);
    }

    protected void onItemClick(InflatingHolder holder, View v, int position) {

    }

    protected View inflateView(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false gives the layout its parent's layout params without
        // adding it; RecyclerView adds the view itself.
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public final InflatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InflatingHolder holder = new InflatingHolder(inflateView(viewType, parent));
        onHolderCreated(holder, viewType);
        return holder;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        // Subclasses must call super so the holder's clicks reach the adapter that bound it.
        holder.adapter = this;
    }

    public final class InflatingHolder extends ClickableViewHolder {

        private InflatingAdapter adapter = InflatingAdapter.this;

        public InflatingHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            // A click while the position is RecyclerView.NO_POSITION (-1), during a removal or an
            // update, is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) adapter.onItemClick(this, v, position);
        }
    }
}
