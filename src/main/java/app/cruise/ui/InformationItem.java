/*
 * Describes one information row as a set of values and flags, then writes them into a recycled
 * view holder when bindViewHolder is called. Setters only store state and return this so calls can
 * be chained, and no view is touched until binding. Several setters write the same field under
 * different names, so with setText, setValue and setDescription the last call wins. Each bind
 * rewrites every view this row knows and null-checks each one, so one class serves layouts that
 * lack some of the optional views.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * Row with a label (title) in text1 and a value (text, description) in text2, an optional arrow,
 * image, edit mark, line and spacers. Optional views missing from the layout are skipped.
 */
public class InformationItem extends ItemSection {
    /**
     * Fixed at construction and returned by getLayoutRes, so one instance always uses one layout.
     */
    @LayoutRes
    private final int layoutRes;
    private CharSequence title;
    /**
     * When non-zero, this string resource wins over title during binding.
     */
    private int titleRes;
    private CharSequence value;
    private int hintRes;
    /**
     * Holds a colour resource id, not a colour value, and zero means no colour is applied.
     */
    private int valueColor;
    private GraphicContext graphicContext;
    /**
     * By default the title, value and line are shown, while the missing mark, arrow, edit mark and
     * both spacers are hidden.
     */
    private boolean showTitle = true;
    private boolean valueVisible = true;
    private boolean valueMissing = false;
    private boolean showLine = true;
    private boolean arrowVisible = false;
    private boolean editable = false;
    private boolean clickable = true;
    private boolean showUpperSpace = false;
    private boolean showBottomSpace = false;

    /**
     * Uses the standard information row layout.
     */
    public InformationItem() {
        this(R.layout.component_item_list_information);
    }

    public InformationItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public InformationItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public InformationItem setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public InformationItem setLabel(int labelRes) {
        return setTitleRes(labelRes);
    }

    public InformationItem setLabelRes(int labelRes) {
        return setTitleRes(labelRes);
    }

    public InformationItem setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public InformationItem setLabelVisible(boolean labelVisible) {
        return setShowTitle(labelVisible);
    }

    public InformationItem setValue(CharSequence value) {
        this.value = value;
        return this;
    }

    public InformationItem setText(CharSequence text) {
        return setValue(text);
    }

    public InformationItem setDescription(CharSequence description) {
        return setValue(description);
    }

    public InformationItem setValueVisible(boolean valueVisible) {
        this.valueVisible = valueVisible;
        return this;
    }

    public InformationItem setShowDescription(boolean showDescription) {
        return setValueVisible(showDescription);
    }

    public InformationItem setValueMissing(boolean valueMissing) {
        this.valueMissing = valueMissing;
        return this;
    }

    public InformationItem setHintRes(int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    /**
     * The argument is resolved through ContextCompat.getColor at bind time, so pass an R.color id.
     */
    public InformationItem setValueColor(int valueColorRes) {
        this.valueColor = valueColorRes;
        return this;
    }

    public InformationItem setGraphicContext(GraphicContext graphicContext) {
        this.graphicContext = graphicContext;
        return this;
    }

    public InformationItem setShowLine(boolean showLine) {
        this.showLine = showLine;
        return this;
    }

    public InformationItem setShowDivider(boolean showDivider) {
        return setShowLine(showDivider);
    }

    public InformationItem setDividerVisible(boolean dividerVisible) {
        return setShowLine(dividerVisible);
    }

    public InformationItem setSeparatorVisible(boolean separatorVisible) {
        return setShowLine(separatorVisible);
    }

    public InformationItem setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        return this;
    }

    public InformationItem setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public InformationItem setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public InformationItem setShowUpperSpace(boolean showUpperSpace) {
        this.showUpperSpace = showUpperSpace;
        return this;
    }

    public InformationItem setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        TextView titleView = holder.findTextView(android.R.id.text1);
        if (titleView != null) {
            // For example, with titleRes set to a string id and title "Cabin", the resource text
            // is shown and "Cabin" is ignored. To show title, titleRes must stay 0.
            if (titleRes != 0) titleView.setText(titleRes);
            else titleView.setText(title);
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
        TextView valueView = holder.findTextView(android.R.id.text2);
        if (valueView != null) {
            valueView.setText(value);
            // A zero hint or colour leaves the view's current hint and text colour as they are; it
            // does not clear them.
            if (hintRes != 0) valueView.setHint(hintRes);
            if (valueColor != 0)
                valueView.setTextColor(ContextCompat.getColor(valueView.getContext(), valueColor));
            valueView.setVisibility(valueVisible ? View.VISIBLE : View.GONE);
        }
        // Each flag maps to exactly VISIBLE or GONE, so a hidden view takes no space.
        setVisible(holder, R.id.missing, valueMissing);
        setVisible(holder, R.id.arrow, arrowVisible);
        setVisible(holder, R.id.edit, editable);
        setVisible(holder, R.id.line, showLine);
        setVisible(holder, R.id.upperspace, showUpperSpace);
        setVisible(holder, R.id.bottomspace, showBottomSpace);
        ImageView imageView = holder.findImageView(R.id.image);
        if (imageView != null) {
            // A null or empty graphic context hides the image instead of loading it.
            if (graphicContext == null || graphicContext.isEmpty()) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                // The image is loaded through the cruise info held by the legacy configuration,
                // keyed by the graphic context.
                MscApplication.getLegacyConfig().getCruiseInfo().loadThumbnail(imageView, graphicContext);
            }
        }
        // Applied to the whole item view, so false blocks taps on the row whether or not the arrow
        // or edit mark is shown.
        holder.getItemView().setClickable(clickable);
    }

    /**
     * Views absent from the layout are ignored, which lets smaller layouts reuse this item.
     */
    private static void setVisible(ClickableViewHolder holder, int id, boolean visible) {
        View view = holder.findView(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
