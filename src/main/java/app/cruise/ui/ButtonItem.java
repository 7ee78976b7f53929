/*
 * List row holding a button whose text, click listener, colors and top spacer are set through
 * chained setters before binding. Colors use -1 to mean "not set", and only other values are
 * applied at bind time.
 */
package app.cruise.ui;

import android.view.View;

import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

public class ButtonItem extends ItemSection {

    private String text;
    /**
     * No setter changes this, so the bottom spacer is set to GONE on every bind.
     */
    private boolean spacingBottomVisible = false;
    private boolean upperSpaceVisible = false;
    private View.OnClickListener clickListener;
    private int backgroundColor = -1;
    private int textColor = -1;
    /**
     * A custom layout must contain the button, spacing_bottom and upperspace ids used in
     * bindViewHolder.
     */
    private int layoutRes;

    public ButtonItem() {
        this(R.layout.adapter_button_item);
    }

    public ButtonItem(final int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public ButtonItem setText(String title) {
        this.text = title;
        return this;
    }

    public ButtonItem setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public ButtonItem setBackgroundColor(int color){
        this.backgroundColor = color;
        return this;

    }

    public ButtonItem setTextColor(int color){
        this.textColor = color;
        return this;

    }


    public ButtonItem setUpperSpaceVisible(boolean visible){
        upperSpaceVisible = visible;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        holder.findButton(R.id.button).setText(text);
        holder.findButton(R.id.button).setOnClickListener(clickListener);
        holder.findView(R.id.spacing_bottom).setVisibility(spacingBottomVisible ? View.VISIBLE : View.GONE);
        holder.findView(R.id.upperspace).setVisibility(upperSpaceVisible ? View.VISIBLE : View.GONE);
       // The background view is optional in the layout; this null check lets layouts without it
       // skip the tint.
       if (backgroundColor != -1 && holder.findView(R.id.background)!=null) {
           holder.findImageView(R.id.background).setColorFilter(backgroundColor);
       }
       // The button keeps the text color its layout defines unless a color other than -1 was set.
       if(textColor!=-1){
           holder.findButton(R.id.button).setTextColor(textColor);
       }

    }
}
