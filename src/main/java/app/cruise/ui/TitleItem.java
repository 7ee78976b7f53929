/*
 * Holds a title string resource and a line colour resource and binds them, plus two spacer flags,
 * into a view holder. Setters store values and return this, and bindViewHolder resolves resources
 * against the bound views' context.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * Section title with a coloured line under it and optional spacers above and below.
 */
public class TitleItem extends ItemSection {
    @LayoutRes
    private final int layoutRes;
    /**
     * A zero title or colour resource leaves the view's current text or background as it is.
     */
    private int titleRes;
    @ColorRes
    private int lineColorRes;
    /**
     * Both spacers start hidden.
     */
    private boolean upperSpaceVisible = false;
    private boolean bottomSpaceVisible = false;

    public TitleItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public TitleItem setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public TitleItem setLineColorRes(@ColorRes int lineColorRes) {
        this.lineColorRes = lineColorRes;
        return this;
    }

    public TitleItem setUpperSpaceVisible(boolean upperSpaceVisible) {
        this.upperSpaceVisible = upperSpaceVisible;
        return this;
    }

    public TitleItem setBottomSpaceVisible(boolean bottomSpaceVisible) {
        this.bottomSpaceVisible = bottomSpaceVisible;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        // The title is looked up under android.R.id.title, not text1, so the layout must use that
        // id.
        TextView title = holder.findTextView(android.R.id.title);
        if (title != null && titleRes != 0) title.setText(titleRes);
        View v = holder.findView(R.id.line);
        if (v != null && lineColorRes != 0)
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(), lineColorRes));
        v = holder.findView(R.id.upperspace);
        if (v != null) v.setVisibility(upperSpaceVisible ? View.VISIBLE : View.GONE);
        v = holder.findView(R.id.bottomspace);
        if (v != null) v.setVisibility(bottomSpaceVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
