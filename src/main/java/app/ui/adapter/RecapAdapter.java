/*
 * Lists recap items, each row with a name, an icon and a status subtitle chosen by whether a date
 * is set. Without a date, a fully booked restaurant shows a book-at-venue note in accent color
 * with the arrow hidden. Any other undated item shows a not-booked note with a forward arrow. With
 * a date, the row shows the date text in accent color and an edit icon.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.InflatingAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.foodAndBeverage.FandBRecapInterface;
import com.msccruises.mscforme.R;

import java.util.List;

public class RecapAdapter extends InflatingAdapter {

    private final List<FandBRecapInterface> items;

    public RecapAdapter(List<FandBRecapInterface> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        FandBRecapInterface currentItem = items.get(position);
        holder.findTextView(R.id.title_tv).setText(currentItem.getName());

        GenericIconView iconView = (GenericIconView) holder.findView(R.id.image_navigon);
        // Only the first row draws the top separator line.
        holder.findView(R.id.top_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        iconView.setColor(MscApplication.getInstance().getResources().getColor(R.color.green_food_and_beverage));

        TextView subtitleTv = holder.findTextView(R.id.sub_title_tv);
        // The subtitle and arrow are made visible on every bind because the fully booked case
        // hides the arrow, and a recycled holder would otherwise keep it hidden.
        subtitleTv.setVisibility(View.VISIBLE);
        ImageView arrow = holder.findImageView(R.id.arrow_right_card);
        arrow.setVisibility(View.VISIBLE);

        // Each branch sets the icon, the subtitle text and its color, so no values from an earlier
        // bind remain.
        if (currentItem.getDate() == null) {
            // no date set
            iconView.setIconFont(MscApplication.getInstance().getString(R.string.calendarIconIndex));
            if (currentItem.isRestaurantAllBooked()) {
                subtitleTv.setText(R.string.food_and_beverage_book_at_venue);
                subtitleTv.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.accent));
                arrow.setVisibility(View.INVISIBLE);

            } else {
                subtitleTv.setText(R.string.food_and_beverage_not_booked);
                subtitleTv.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.line_dark));
                arrow.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.msc_icon_arrow_right));

            }
        } else {
            // date set, can be edited
            iconView.setIconFont(MscApplication.getInstance().getString(R.string.appointmentIconIndex));
            subtitleTv.setText(currentItem.getDateString());
            subtitleTv.setTextColor(MscApplication.getInstance().getResources().getColor(R.color.accent));
            arrow.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(R.drawable.msc_icon_edit));
        }

        TextView subTitleTv2 = holder.findTextView(R.id.sub_title_tv2);
        String subtitle = currentItem.getSubTitle();
        // TextUtils.isEmpty is true for both null and "", so either one hides the second subtitle.
        if (TextUtils.isEmpty(subtitle)) {
            subTitleTv2.setVisibility(View.GONE);
        } else {
            subTitleTv2.setText(subtitle);
            subTitleTv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_standard_with_generic_icon;
    }
}
