/*
 * Holds the display state of one list row and writes it into a recycled view holder. Setters only
 * record values and return this for chaining, and nothing reaches the views until bindViewHolder
 * runs. bindViewHolder looks up each view by id and skips any view the layout lacks. Taps arrive
 * through onItemClicked and reach onClick only while the row is marked clickable.
 */
package app.cruise.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * Row with a title (or heading) in text1, a value in text2, an optional icon on the end, a line
 * and spacers. Taps reach onClick while the row is clickable.
 */
public class DetailItem extends ItemSection {
    /**
     * Layout the holder is inflated from; the no-argument constructor uses the standard detail
     * item layout.
     */
    @LayoutRes
    private final int layoutRes;
    private CharSequence title;
    /**
     * A nonzero string resource here wins over title at bind time.
     */
    private int titleRes;
    private CharSequence value;
    private boolean valueVisible = true;
    /**
     * Shows the view with id missing; this is independent of valueVisible, so both can be on at
     * once.
     */
    private boolean valueMissing = false;
    private Drawable icon;
    /**
     * Color resource that tints the icon; 0 means no tint is applied.
     */
    private int iconColorRes;
    private boolean showIcon = false;
    private boolean lineVisible = true;
    private boolean topSpaceVisible = false;
    private boolean bottomSpaceVisible = false;
    private boolean clickable = false;

    public DetailItem() {
        this(R.layout.adapter_detail_item);
    }

    public DetailItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public DetailItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DetailItem setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * A heading is stored as the title, so setHeading and setTitle overwrite each other.
     */
    public DetailItem setHeading(CharSequence heading) {
        return setTitle(heading);
    }

    public DetailItem setValue(CharSequence value) {
        this.value = value;
        return this;
    }

    public DetailItem setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
        return this;
    }

    public DetailItem setValueMissing(boolean valueMissing) {
        this.valueMissing = valueMissing;
        return this;
    }

    /**
     * Setting an icon also shows it.
     */
    public DetailItem setIcon(Drawable icon) {
        this.icon = icon;
        // Passing null hides the icon; a later setShowIcon call can override this.
        this.showIcon = icon != null;
        return this;
    }

    public DetailItem setIconColor(int iconColorRes) {
        this.iconColorRes = iconColorRes;
        return this;
    }

    /**
     * Overrides the visibility chosen by setIcon, so call order matters: a later setIcon resets
     * it.
     */
    public DetailItem setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public DetailItem setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        return this;
    }

    public DetailItem setTopSpaceVisible(boolean topSpaceVisible) {
        this.topSpaceVisible = topSpaceVisible;
        return this;
    }

    public DetailItem setBottomSpaceVisible(boolean bottomSpaceVisible) {
        this.bottomSpaceVisible = bottomSpaceVisible;
        return this;
    }

    public DetailItem setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        TextView titleView = holder.findTextView(android.R.id.text1);
        if (titleView != null) {
            if (titleRes != 0) titleView.setText(titleRes);
            else titleView.setText(title);
        }
        TextView valueView = holder.findTextView(android.R.id.text2);
        if (valueView != null) {
            valueView.setText(value);
            valueView.setVisibility(valueVisible ? View.VISIBLE : View.GONE);
        }
        setVisible(holder, R.id.missing, valueMissing);
        ImageView iconView = holder.findImageView(android.R.id.icon);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
            // Only a nonzero color resource leads to a setColorFilter call, resolved against the
            // icon view's context.
            if (iconColorRes != 0)
                iconView.setColorFilter(ContextCompat.getColor(iconView.getContext(), iconColorRes));
            // GONE rather than INVISIBLE, so a hidden icon frees its space in the row.
            iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        }
        setVisible(holder, R.id.line, lineVisible);
        setVisible(holder, R.id.upperspace, topSpaceVisible);
        setVisible(holder, R.id.bottomspace, bottomSpaceVisible);
    }

    /**
     * Shared by the optional parts of the row: views the layout does not contain are skipped, so
     * custom layouts may leave them out.
     */
    private static void setVisible(ClickableViewHolder holder, int id, boolean visible) {
        View view = holder.findView(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(ClickableViewHolder holder, View view) {
        // Taps on a non-clickable row stop here, so onClick overrides run only after
        // setClickable(true).
        if (clickable) onClick(holder, view);
    }

    /**
     * Runs for every tap on a clickable row; rows override it to act.
     */
    public void onClick(ClickableViewHolder holder, View view) {
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
