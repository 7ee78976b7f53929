/*
 * Holds a title and text and binds them into a view holder, hiding null values and toggling two
 * spacer views. Setters store values and return this. The link flag is read inside bindText, so it
 * must be set before binding to take effect.
 */
package app.cruise.ui;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * Title in text1 and text in text2 (a null one is hidden), with a start space and a bottom space;
 * links in the text can be made clickable.
 */
public class ThreeTextItem extends ItemSection {
    @LayoutRes
    private final int layoutRes;
    private CharSequence title;
    private CharSequence text;
    private boolean startSpaceVisible = false;
    /**
     * By default the start space is hidden and the bottom space is shown.
     */
    private boolean bottomSpaceVisible = true;
    private boolean linkMovementEnabled = false;

    /**
     * There is no default layout, so callers pass one with text1, text2 and the spacer ids.
     */
    public ThreeTextItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public ThreeTextItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ThreeTextItem setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public ThreeTextItem setStartSpaceVisible(boolean startSpaceVisible) {
        this.startSpaceVisible = startSpaceVisible;
        return this;
    }

    public ThreeTextItem setBottomSpaceVisible(boolean bottomSpaceVisible) {
        this.bottomSpaceVisible = bottomSpaceVisible;
        return this;
    }

    public ThreeTextItem setLinkMovementEnabled(boolean linkMovementEnabled) {
        this.linkMovementEnabled = linkMovementEnabled;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        bindText(holder, android.R.id.text1, title);
        bindText(holder, android.R.id.text2, text);
        View v = holder.findView(R.id.start_space);
        if (v != null) v.setVisibility(startSpaceVisible ? View.VISIBLE : View.GONE);
        v = holder.findView(R.id.bottomspace);
        if (v != null) v.setVisibility(bottomSpaceVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Not static because it reads linkMovementEnabled, which is applied to both the title and text
     * views.
     */
    private void bindText(ClickableViewHolder holder, int id, CharSequence value) {
        TextView textView = holder.findTextView(id);
        if (textView == null) return;
        textView.setVisibility(value == null ? View.GONE : View.VISIBLE);
        textView.setText(value);
        // LinkMovementMethod makes link spans in the text respond to taps. When the flag is false,
        // the view keeps whatever movement method it already has.
        if (linkMovementEnabled) textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
