/*
 * A single tappable text row whose layout may contain optional top, start and end spacers, a
 * divider line and a clickable area. The chained setters only store flags, and bindViewHolder
 * applies them. Each optional view is looked up first, so the same item works with layouts that
 * lack any of them.
 */
package app.cruise.ui;

import android.view.View;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

public class HyperlinkTextItem extends ItemSection {
    private String text;
    /**
     * Defaults: no upper or end spacing, while the divider and the start spacing are shown.
     */
    private boolean spacingUpperVisible = false ;
    private boolean spaceEndVisible = false;
    private boolean lineVisible = true;
    private boolean spaceStartVisible = true;
    private View.OnClickListener clickListener;
    /**
     * Layout used unless the constructor is given another; any layout used must contain a text
     * view with id text.
     */
    private int layoutRes = R.layout.adapeter_hiperlink_text;


    public HyperlinkTextItem () {}

    public HyperlinkTextItem(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public HyperlinkTextItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public HyperlinkTextItem setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        return this;
    }

    public HyperlinkTextItem setSpacingUpperVisible(boolean spacingUpperVisible) {
        this.spacingUpperVisible = spacingUpperVisible;
        return this;
    }

    public HyperlinkTextItem setSpaceEndVisible(boolean spaceEndVisible) {
        this.spaceEndVisible = spaceEndVisible;
        return this;
    }

    public HyperlinkTextItem setSpaceStartVisible(boolean spaceStartVisible) {
        this.spaceStartVisible = spaceStartVisible;
        return this;
    }

    public HyperlinkTextItem setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        holder.findTextView(R.id.text).setText(text);


        // Hidden spacers use GONE, so they take no room instead of leaving a blank gap.
        if(holder.findView(R.id.spacing_upper)!=null)
            holder.findView(R.id.spacing_upper).setVisibility(spacingUpperVisible?View.VISIBLE:View.GONE);

        if(holder.findView(R.id.space_end)!=null)
            holder.findView(R.id.space_end).setVisibility(spaceEndVisible?View.VISIBLE:View.GONE);

        if(holder.findView(R.id.line)!=null)
            holder.findView(R.id.line).setVisibility(lineVisible?View.VISIBLE:View.GONE);

        // The listener is set on the clickable area only when one was supplied; with none, the
        // view's current listener is left as it is.
        if(holder.findView(R.id.clickable_layout)!=null&&clickListener!=null)
            holder.findView(R.id.clickable_layout).setOnClickListener(clickListener);


        if(holder.findView(R.id.space_start)!=null)
            holder.findView(R.id.space_start).setVisibility(spaceStartVisible?View.VISIBLE:View.GONE);


    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
