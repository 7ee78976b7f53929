/*
 * Spinner adapter for generic elements that labels each item_spinner row with the element's value,
 * after the base adapter's binding has run.
 */
package com.accenture.msc.custom;

import android.content.Context;

import app.adapter.ViewHolderArrayAdapter;
import app.adapters.HighlightSpinnerAdapter;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.msccruises.mscforme.R;

import java.util.List;

public class SpinnerElementAdapter extends HighlightSpinnerAdapter<SpinnerElement> {

    public SpinnerElementAdapter(Context context, List<SpinnerElement> list) {
        super(context, R.layout.item_spinner,
                R.id.item_spinner_text, list);
    }

    @Override
    protected void bindView(int position, ViewHolderArrayAdapter<SpinnerElement>.ViewHolder holder) {
        super.bindView(position, holder);
        // A null element at this position would throw when its value is read.
        holder.getTextView(R.id.item_spinner_text).setText(getItem(position).getValue());
    }
}
