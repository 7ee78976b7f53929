/*
 * Lists the packages inside one included-package aggregation as cards showing a name, an optional
 * total price and an optional guest count. The aggregation comes in through newInstance, and its
 * children back the adapter built in initRecyclerView. Each card binding also resets the fields
 * that may be absent, because card views are reused across rows.
 */
package app.agenda;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.personalinfo.PackageIncluded;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import java.util.List;

public class PackageIncludedFragment extends BaseScreenFragment {
    /**
     * Set only by newInstance and read in initRecyclerView, so the fragment must be created
     * through newInstance.
     */
    private PackageIncluded.PackageIncludedAggregation aggregation;

    public static PackageIncludedFragment newInstance(PackageIncluded.PackageIncludedAggregation aggregation) {
        final PackageIncludedFragment packageIncludedFragment = new PackageIncludedFragment();
        packageIncludedFragment.aggregation = aggregation;
        return packageIncludedFragment;
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The adapter keeps the children list itself, and that list's size is the item count.
        recyclerView.setAdapter(new PackageIncludedAdapter(aggregation.getChildren()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on the UI thread on every resume, before the toolbar is given the
        // purchased items title.
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.agenda_purchased_items), this);
    }

    private class PackageIncludedAdapter extends InflatingAdapter {
        private final List<PackageIncluded> packages;

        public PackageIncludedAdapter(List<PackageIncluded> packages) {
            this.packages = packages;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final PackageIncluded current = packages.get(position);
            holder.findTextView(R.id.title).setText(current.getName());
            // The price line is written only when a total price exists; otherwise the holder's
            // text is cleared because holders are reused between rows.
            if (current.getTotalPrice() != null) {
                // The label is set in the normal font and the formatted amount in the light font,
                // joined by one space, for example the total price label followed by the price.
                Spannable price = TextViewUtils.concatFontSpans(getContext(),
                        getString(R.string.agenda_total_price),
                        R.font.open_sans_normal,
                        " " + current.getTotalPrice().format(),
                        R.font.open_sans_light);
                holder.findTextView(R.id.price_txt).setText(price);
            } else {
                holder.findTextView(R.id.price_txt).setText(null);
            }
            String numberOfPassengers = current.getPassengerCount();
            // A null or empty passenger count hides the guests line. Visibility is set in both
            // branches because a reused holder may still carry the other state.
            if (TextUtils.isEmpty(numberOfPassengers)) {
                holder.findTextView(R.id.guests_text).setVisibility(View.GONE);
            } else {
                holder.findTextView(R.id.guests_text).setVisibility(View.VISIBLE);
                Spannable numberOfPassengersText = TextViewUtils.concatFontSpans(getContext(),
                        getString(R.string.guests_with_punctuation),
                        R.font.open_sans_normal,
                        " " + numberOfPassengers,
                        R.font.open_sans_light);
                holder.findTextView(R.id.guests_text).setText(numberOfPassengersText);
            }
        }

        @Override
        public int getItemCount() {
            return packages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the purchased item card layout, and the layout id itself serves as
            // the view type.
            return R.layout.purchased_item_card;
        }
    }
}
