/*
 * Holds text values for a row and binds them into a view holder, hiding each text view whose value
 * is null. Setters store values and return this. Binding reads the fields each time, so changing a
 * value and binding again updates the row.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * Text row: title in text1, text (or subtitle) in text2, count in text3, with an optional space
 * and line. A null text hides its view.
 */
public class TextItem extends ItemSection {
    @LayoutRes
    private final int layoutRes;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence text;
    private CharSequence count;
    private boolean spaceVisible = false;
    /**
     * The space starts hidden and the line starts shown.
     */
    private boolean lineVisible = true;

    public TextItem() {
        this(R.layout.adapter_text_item);
    }

    public TextItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public TextItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public TextItem setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TextItem setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * Stores into the same field as setText. No HTML parsing happens in this class, so any markup
     * must already be applied to the CharSequence passed in.
     */
    public TextItem setHtmlText(CharSequence htmlText) {
        return setText(htmlText);
    }

    /**
     * May be called after the item is shown; the next bind shows the new count.
     */
    public TextItem setCount(CharSequence count) {
        this.count = count;
        return this;
    }

    public TextItem setSpaceVisible(boolean spaceVisible) {
        this.spaceVisible = spaceVisible;
        return this;
    }

    public TextItem setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        bindText(holder, android.R.id.text1, title);
        // Text wins over subtitle. With text "Deck 5" and subtitle "Aft", text2 shows "Deck 5";
        // with text null it shows "Aft"; with both null it is hidden.
        bindText(holder, android.R.id.text2, text != null ? text : subtitle);
        bindText(holder, R.id.text3, count);
        View space = holder.findView(R.id.space);
        if (space != null) space.setVisibility(spaceVisible ? View.VISIBLE : View.GONE);
        View line = holder.findView(R.id.line);
        if (line != null) line.setVisibility(lineVisible ? View.VISIBLE : View.GONE);
    }

    private static void bindText(ClickableViewHolder holder, int id, CharSequence value) {
        TextView textView = holder.findTextView(id);
        if (textView == null) return;
        // Only null hides the view; an empty string leaves it visible and blank.
        textView.setVisibility(value == null ? View.GONE : View.VISIBLE);
        textView.setText(value);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
