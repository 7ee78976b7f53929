/*
 * A FourTextItem variant that can merge its third and fourth texts into one styled line in text3.
 * With combined off, it binds the four texts through the parent's bindText.
 */
package app.cruise.ui;

import app.adapter.ClickableViewHolder;
import app.navigation.TextViewUtils;
import com.msccruises.mscforme.R;

public class CombinedTextItem extends FourTextItem {
    private boolean combined = false;
    public CombinedTextItem(int layoutId) {
        super(layoutId);
    }

    public CombinedTextItem setCombined(boolean combined) {
        this.combined = combined;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        bindText(holder, android.R.id.text1, firstText);
        bindText(holder, android.R.id.text2, secondText);
        // Combined mode puts the third text in the light font, then a space and the fourth text in
        // the normal font, and leaves text4 untouched; neither mode applies the parent's spacer or
        // colour handling.
        if (combined) {
            holder.findTextView(R.id.text3).setText(
                    TextViewUtils.concatFontSpans(holder.getItemView().getContext(),
                            thirdText,
                            R.font.open_sans_light, " " + fourthText, R.font.open_sans_normal));
        } else {
            bindText(holder, R.id.text3, thirdText);
            bindText(holder, R.id.text4, fourthText);
        }
    }
}
