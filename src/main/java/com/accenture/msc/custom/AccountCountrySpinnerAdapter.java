/*
 * Adapts a list of country elements for a spinner, showing each element's value as text and its
 * flag drawable beside it. Rows come from the item_spinner_country layout, and the base adapter's
 * own binding runs before the text and image are set.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.ViewHolderArrayAdapter;
import app.adapters.HighlightSpinnerAdapter;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.msccruises.mscforme.R;

import java.util.List;

public class AccountCountrySpinnerAdapter extends HighlightSpinnerAdapter<AccountCountrySpinnerElement> {

    public AccountCountrySpinnerAdapter(Context context, List<AccountCountrySpinnerElement> list) {
        super(context, R.layout.item_spinner_country,
                R.id.item_spinner_text, list);
    }

    @Override
    protected void bindView(int position, ViewHolderArrayAdapter<AccountCountrySpinnerElement>.ViewHolder holder) {
        super.bindView(position, holder);
        final AccountCountrySpinnerElement item = getItem(position);
        holder.getTextView(R.id.item_spinner_text).setText(getItem(position).getValue());

        // The row layout has to provide both item_spinner_text and imageView for these lookups.
        holder.findImageView(R.id.imageView).setImageDrawable(item.getFlag());

    }


    @Override
    protected View createView(int position, ViewGroup parent) {
        // Inflates the same layout given to the constructor, without attaching it to parent, so
        // that each new row has the country text and flag views.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_country, parent, false);
    }

}
