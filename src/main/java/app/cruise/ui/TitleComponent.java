/*
 * A configurable section title row: text from either a string resource or a CharSequence, plus
 * optional divider lines, spacers, a background tint and a white-tinted image. The setters return
 * this and only store values; bindViewHolder applies them. Every view is skipped when the chosen
 * layout lacks it, except the title, which must exist. The fields are protected, so subclasses can
 * call the base bind and then bind their own extra views.
 */
package app.cruise.ui;

import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

public class TitleComponent extends ItemSection {

    @LayoutRes
    protected final int layoutRes;


    /**
     * -1 means no resource. setTitleRes and setText each clear the other, so only the source set
     * last is shown.
     */
    @StringRes
    protected int titleRes = -1;
    protected CharSequence text;

    protected boolean topLineVisible = false;
    protected boolean upperSpaceVisible = true;
    protected boolean bottomSpaceVisible = true;
    protected boolean startSpaceVisible = true;

    protected boolean linkMovementEnabled = false;
    protected boolean lineVisible = true;

    /**
     * 0 selects the default gray separator color at bind time.
     */
    @ColorRes
    protected int lineColorRes = 0;

    /**
     * -1 keeps the title's current color from the layout.
     */
    @ColorRes
    protected int textColor = -1;

    /**
     * -1 leaves the background view untouched.
     */
    @ColorRes
    protected int backgroundColorRes = -1;


    public TitleComponent setLineVisible(boolean flag) {
        this.lineVisible = flag;
        return this;
    }
    public TitleComponent setLineColorRes(@ColorRes int lineColorRes) {
        this.lineColorRes = lineColorRes;
        return this;
    }

    public TitleComponent setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }


    public TitleComponent setStartSpaceVisible(boolean startSpaceVisible) {
        this.startSpaceVisible = startSpaceVisible;
        return this;
    }

    public TitleComponent(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public TitleComponent() {
        this(R.layout.component_title);
    }

    public TitleComponent setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        this.text = null;
        return this;
    }


    public TitleComponent setText(CharSequence text) {
        this.text = text;
        this.titleRes = -1;
        return this;
    }

    public TitleComponent setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
        return this;
    }

    public TitleComponent setUpperSpaceVisible(boolean upperSpaceVisible) {
        this.upperSpaceVisible = upperSpaceVisible;
        return this;
    }

    public TitleComponent setBottomSpaceVisible(boolean bottomSpaceVisible) {
        this.bottomSpaceVisible = bottomSpaceVisible;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        TextView title = holder.findTextView(android.R.id.title);

        // With neither source set, setText is not called and the view keeps the text it already
        // holds.
        if (titleRes != -1)
            title.setText(titleRes);
        else if (text != null)
            title.setText(text);

        View v = holder.findView(R.id.line);
        if (v != null) {
            v.setVisibility(lineVisible ? View.VISIBLE : View.GONE);
            Resources res = holder.getItemView().getResources();

            // Resolved on every bind: lineColorRes 0 gives line_separ_gray, and any other value is
            // used as the color resource id.
            v.setBackgroundColor(res.getColor(lineColorRes==0? R.color.line_separ_gray:lineColorRes));
        }

        v = holder.findView(R.id.line_top);
        if (v != null) {
            v.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        }

        v = holder.findView(R.id.upperspace);
        if (v != null) {
            v.setVisibility(upperSpaceVisible ? View.VISIBLE : View.GONE);

        }

        v = holder.findView(R.id.bottomspace);
        if (v != null) {
            v.setVisibility(bottomSpaceVisible ? View.VISIBLE : View.GONE);
        }

        v = holder.findView(R.id.start_space);
        if (v != null) {
            v.setVisibility(startSpaceVisible ? View.VISIBLE : View.GONE);
        }

        v = holder.findView(R.id.space_end);
        if (v != null) {
            v.setVisibility(startSpaceVisible ? View.VISIBLE : View.GONE);
        }

        // When enabled, links inside the title text respond to taps.
        if (linkMovementEnabled) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }


        v = holder.findView(R.id.background);

        if (v != null && backgroundColorRes != -1) {
            v.setBackgroundColor(holder.getItemView().getResources().getColor(backgroundColorRes));
        }

        //image_white
        ImageView imageView = holder.findImageView(R.id.image_white);

        // The optional image is always tinted white, whatever color the title uses.
        if (imageView != null) {
            imageView.setColorFilter(MscApplication.getInstance().getResources().
                    getColor(R.color.msc_white));
        }

        // textColor -1 reapplies the title's current color, so the layout's color stays; any other
        // value is applied as an ARGB color.
        title.setTextColor(textColor == -1 ? holder.findTextView(android.R.id.title).getCurrentTextColor() : textColor);

    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
