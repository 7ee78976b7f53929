/*
 * A list row that shows a horizontal RecyclerView carousel under a title, with an optional divider
 * line. Callers set the adapter, width mode, line and title through chained setters before
 * binding. bindViewHolder then attaches the stored adapter to the row's RecyclerView, sizes it,
 * toggles the line and fills the title. The RecyclerView found in the latest bind is kept so that
 * callers can reach it through getRecyclerView.
 */
package app.cruise.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import com.msccruises.mscforme.R;

public class CabinPassengerItem extends ItemSection {

    /**
     * Returned by getLayoutRes; the no-argument constructor sets it to
     * adapter_cabin_and_passenger.
     */
    private int layoutId;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private boolean showLine = true;
    private int titleRes;

    private boolean fullWidth = true;
    private String title;

    public CabinPassengerItem() {
        this(R.layout.adapter_cabin_and_passenger);
    }

    public CabinPassengerItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public CabinPassengerItem setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public CabinPassengerItem setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public CabinPassengerItem setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    public CabinPassengerItem setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    @Override
    public void onItemClicked(ClickableViewHolder clickableViewHolder, View view) {
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        // The lookup result is stored even when it is null, so getRecyclerView reflects only the
        // last bound row and stays null before the first bind.
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
        this.recyclerView = recyclerView;
        if (recyclerView != null && adapter != null) {
            // A new horizontal, non-reversed LinearLayoutManager is set on every bind, replacing
            // any manager left on a recycled view.
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            // fullWidth true gives MATCH_PARENT and false gives WRAP_CONTENT.
            recyclerView.getLayoutParams().width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // The layout must contain a view with id line, because its visibility is set without a
        // null check.
        holder.findView(R.id.line).setVisibility(showLine ? View.VISIBLE : View.GONE);

        if (holder.findTextView(android.R.id.text1) != null) {
            TextView titleView = holder.findTextView(android.R.id.text1);
            // A non-null title takes precedence; otherwise titleRes is resolved through the item
            // view's resources at bind time.
            titleView.setText(title == null ? holder.getItemView().getResources().getString(titleRes) : title);
        }

    }

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
