/*
 * A list row that binds up to four optional texts into fixed text view ids, plus optional spacer
 * views and a colour for the fourth text. Values are stored through chained setters and applied in
 * bindViewHolder, so each bind reapplies all of them to a possibly recycled view. Subclasses reuse
 * the protected fields and bindText to arrange the same texts differently.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;
import com.msccruises.mscforme.R;

public class FourTextItem extends ItemSection {
    protected int layoutId;
    protected CharSequence firstText;
    protected CharSequence secondText;
    protected CharSequence thirdText;
    protected CharSequence fourthText;

    public FourTextItem() {
        this(R.layout.adapter_four_txt);
    }
    protected boolean showUpperSpace = false;
    protected boolean showBottomSpace = false;
    /**
     * -1 means that no colour was chosen, and bindViewHolder then keeps text4's current colour.
     */
    @ColorRes
    private int textColorRes = -1;

    public FourTextItem(int layoutId) {
        this.layoutId = layoutId;

    }

    public FourTextItem setFirstText(CharSequence firstText) {
        this.firstText = firstText;
        return this;
    }

    public FourTextItem setSecondText(CharSequence secondText) {
        this.secondText = secondText;
        return this;
    }

    public FourTextItem setThirdText(CharSequence thirdText) {
        this.thirdText = thirdText;
        return this;
    }



    public FourTextItem setFourthText(CharSequence fourthText) {
        this.fourthText = fourthText;
        return this;
    }

    public FourTextItem setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public FourTextItem setShowUpperSpace(boolean showUpperSpace) {
        this.showUpperSpace = showUpperSpace;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        bindText(holder, android.R.id.text1, firstText);
        bindText(holder, android.R.id.text2, secondText);
        bindText(holder, R.id.text3, thirdText);
        bindText(holder, R.id.text4, fourthText);
        // Spacer views are optional in the layout, so each one is toggled only when present; a
        // hidden spacer uses GONE and takes no room.
        if (holder.findView(R.id.upperspace) != null)
        holder.findView(R.id.upperspace).setVisibility(showUpperSpace ? View.VISIBLE : View.GONE);

        if (holder.findView(R.id.bottomspace) != null)
        holder.findView(R.id.bottomspace).setVisibility(showBottomSpace ? View.VISIBLE : View.GONE);
        // When textColorRes is -1, text4 is given its own current colour, so the view keeps
        // whatever colour it already has.
        if (holder.findTextView(R.id.text4) != null)
        holder.findTextView(R.id.text4).setTextColor(textColorRes != -1 ? holder.getItemView().getResources().getColor(textColorRes): holder.findTextView(R.id.text4).getCurrentTextColor()) ;

    }

    @Override
    public int getLayoutRes() {
        return layoutId;
    }

    public FourTextItem setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
        return this;
    }

    /**
     * Ids missing from the layout are skipped, so one method serves layouts that lack some of the
     * four views. A null text hides the view with GONE. Any non-null text, including an empty one,
     * makes the view visible again and sets it, which undoes a hide from an earlier bind.
     */
    protected void bindText(ClickableViewHolder holder, int id, CharSequence text) {
        TextView textView = holder.findTextView(id);
        if (textView == null) return;
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
