/*
 * Shows the treatments of a WellnessTreatments list, using the fragment both for its strings and
 * for its presenter's image loader. An optional header row shifts every treatment down by one
 * position, and the three methods that depend on position must agree on that shift.
 */
package lists;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.accenture.msc.model.wellness.WellnessTreatments;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.adapter.InflatingAdapter;
import app.common.BaseFragment;

/**
 * Wellness treatments, one row each: picture, name, duration and price. With a header, row 0
 * greets the passenger and counts the treatments, and treatment i sits at position i + 1.
 */
public class TreatmentListAdapter extends InflatingAdapter {

    private final WellnessTreatments treatments;
    private final BaseFragment<ShipApiClient> fragment;
    private final boolean showHeader;

    /**
     * Without a header, position i shows treatment i.
     */
    public TreatmentListAdapter(WellnessTreatments treatments, BaseFragment<ShipApiClient> fragment) {
        this(treatments, fragment, false);
    }

    public TreatmentListAdapter(WellnessTreatments treatments, BaseFragment<ShipApiClient> fragment, boolean showHeader) {
        this.treatments = treatments;
        this.fragment = fragment;
        this.showHeader = showHeader;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The header row fills in the first-name and total placeholders, then returns before any
        // treatment is read.
        if (showHeader && position == 0) {
            holder.findTextView(R.id.wc_hi_customer).setText(fragment.getString(R.string.velbelia_hi)
                    .replace("{firstname}", MscApplication.getLoggedAccount().identity.getFirstNameOrOtherName()));
            holder.findTextView(R.id.wc_number_package).setText(fragment.getString(R.string.wellness_filter_result)
                    .replace("{total}", String.valueOf(treatments.size())));
            return;
        }
        // With a header, position 3 shows treatment 2.
        WellnessTreatment treatment = treatments.get(showHeader ? position - 1 : position);
        holder.findTextView(R.id.text_item).setText(treatment.getTreatmentName());
        holder.findTextView(R.id.text_subtitle).setText(treatment.formatDurationInMinutes());
        // A null price sets null text, so a recycled row does not keep the previous price.
        holder.findTextView(R.id.price_field).setText(treatment.getPrice() != null ? treatment.getPrice().format() : null);
        // The thumbnail is loaded only when both the graphic context and its thumbnail exist;
        // otherwise the image is cleared so it is not reused from another row.
        if (treatment.getGraphicContext() != null && treatment.getGraphicContext().getThumbnail() != null) {
            fragment.getPresenter().getImageLoader().loadTreatmentThumbnail(holder.findImageView(R.id.imageItem), treatment);
        } else {
            holder.findImageView(R.id.imageItem).setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Five treatments with a header give 6 rows; without one, 5.
        return treatments.size() + (showHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The header gets its own layout and view type, so header and item rows are never recycled
        // into each other.
        return showHeader && position == 0 ? R.layout.adapter_treatment_list_header : R.layout.adapter_treatment_list_item;
    }
}
