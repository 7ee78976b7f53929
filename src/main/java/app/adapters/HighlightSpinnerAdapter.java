/*
 * Colors spinner rows so that the one at selectedPosition stands out with an accent background and
 * white text, while every other row gets a white background and blue text.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.msccruises.mscforme.R;

import java.util.List;

public abstract class HighlightSpinnerAdapter<T> extends SpinnerAdapterBase<T> {

    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    protected int selectedPosition = -1;

    public HighlightSpinnerAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    protected void bindView(int position, ViewHolder holder) {
        // Either view may be missing from the inflated row, and each null is skipped on its own.
        final View root = holder.findView(R.id.root_spinner_element);
        final TextView textView = holder.findTextView(R.id.item_spinner_text);
        if (root != null)
            root.setBackgroundColor(
                    isSelected(position)
                            ? holder.getContext().getResources().getColor(R.color.accent)
                            : holder.getContext().getResources().getColor(R.color.msc_white)
            );
        if (textView != null)
            textView.setTextColor(
                    isSelected(position)
                            ? holder.getContext().getResources().getColor(R.color.msc_text_regular_white)
                            : holder.getContext().getResources().getColor(R.color.msc_text_regular_blue)
            );
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    /**
     * Only stores the index and triggers no refresh, so rows change color the next time they are
     * bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
