package app.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * One row's contract: its layout resource doubles as view type, with bind and click callbacks.
 */
public interface ListItem {

    void onItemClicked(ClickableViewHolder view, View v);
    void bindViewHolder(ClickableViewHolder view);

    @LayoutRes
    int getLayoutRes();
}
