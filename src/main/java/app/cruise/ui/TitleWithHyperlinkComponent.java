/*
 * A title row that adds a subtitle, a clickable hyperlink area and a tintable arrow on top of
 * TitleComponent's binding. The base bind runs first, then each extra view is handled only when
 * the layout contains it.
 */
package app.cruise.ui;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;

public class TitleWithHyperlinkComponent extends TitleComponent {

    private View.OnClickListener clickListener;
    private CharSequence subtitle;
    private boolean subtitleVisible = true;

    /**
     * -1 means no tint, so the arrow keeps the color from its layout.
     */
    @ColorInt
    private int arrowColor = -1;


    public TitleWithHyperlinkComponent(@LayoutRes int layoutRes) {
        super(layoutRes);
    }

    public TitleWithHyperlinkComponent setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public TitleWithHyperlinkComponent setSubtitleVisible(boolean subtitleVisible) {
        this.subtitleVisible = subtitleVisible;
        return this;
    }

    public TitleWithHyperlinkComponent setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TitleWithHyperlinkComponent setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        super.bindViewHolder(holder);
        // The subtitle text is set even while hidden, and GONE removes its space.
        if(holder.findTextView(android.R.id.text2)!=null) {
            holder.findTextView(android.R.id.text2).setText(subtitle);
            holder.findView(android.R.id.text2).setVisibility(subtitleVisible?View.VISIBLE:View.GONE);
        }
        // The listener goes on the whole hyperlink layout rather than the text alone, and is set
        // only when one was supplied.
        if(holder.findView(R.id.hyperLayout)!=null&&clickListener!=null)
            holder.findView(R.id.hyperLayout).setOnClickListener(clickListener);

        if(holder.findImageView(R.id.arrow)!=null&&arrowColor!=-1)
            holder.findImageView(R.id.arrow).setColorFilter(arrowColor);
    }
}
