/*
 * Gives subclasses a vertical RecyclerView found by android.R.id.list in the inflated
 * RECYCLER_LAYOUT. The final onViewCreated looks up the list, sets a LinearLayoutManager and a
 * SingleItemAdapter whose visibility follows checkable, and then calls onRecyclerViewCreated.
 * Subclasses extend that hook but must call super, because that is how initRecyclerView is
 * reached. onDestroyView clears the reference, so getRecyclerView returns null outside the view's
 * lifetime.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleItemAdapter;
import app.common.BaseFragment;
import app.common.ViewTypes;
import app.network.Presenter;

public abstract class BaseRecyclerFragment<T extends Presenter> extends BaseFragment<T> {

    private RecyclerView recyclerView;
    /**
     * Stored so that a value set before the view exists still applies to the adapter created in
     * onViewCreated.
     */
    private boolean checkable = true;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @CallSuper
    protected void onRecyclerViewCreated(View view, RecyclerView recyclerView, @Nullable Bundle savedInstanceState) {
        initRecyclerView(recyclerView, savedInstanceState);
    }

    protected abstract void initRecyclerView(RecyclerView recyclerView, @Nullable Bundle savedInstanceState);

    /**
     * Ignored when no view exists, either before onViewCreated or after onDestroyView.
     */
    public final void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        // Reaches the adapter only while it is still the SingleItemAdapter. Once a subclass
        // installs its own adapter, the flag is only stored.
        final RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter instanceof SingleItemAdapter) {
            ((SingleItemAdapter) adapter).setVisible(checkable);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ViewTypes.RECYCLER_LAYOUT, container, false);
    }


    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(android.R.id.list);
        if (recyclerView != null) {
            final Context ctx = view.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new SingleItemAdapter().setVisible(checkable));
        }
        // If the layout lacks android.R.id.list, recyclerView is null here and is passed on as
        // null to initRecyclerView.
        onRecyclerViewCreated(view, recyclerView, savedInstanceState);
    }
}
