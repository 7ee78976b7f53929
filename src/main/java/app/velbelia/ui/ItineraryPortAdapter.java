/*
 * Fills each itinerary port card from its ItineraryPort, picking the layout and the set of views
 * by the same device check. On other devices the port code decides the card: two codes show the
 * name in the time field, one code hides subtitle and time, and any other code shows the country
 * and a sentence built from arrival and departure. Day labels are computed against the date taken
 * when the adapter was built, not at bind time.
 */
package app.velbelia.ui;

import android.view.View;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.navigation.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter showing itinerary ports as cards, with one layout for smartphones and another for other devices.
 * */
public class ItineraryPortAdapter extends InflatingAdapter {

    private final List<ItineraryPort> ports;
    /**
     * Date pattern for arrivals beyond tomorrow; timeFormat is used for both arrival and departure
     * times.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
    /**
     * Fixed at construction, so an adapter kept across midnight still labels days from the earlier
     * date.
     */
    private final Date currentDate;

    public ItineraryPortAdapter(List<ItineraryPort> ports) {
        this.ports = ports;
        currentDate = DateUtils.getCurrentDate();
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ItineraryPort item = ports.get(position);
        //if it is a smartphone
        if (MscApplication.isSmartphone()) {
            holder.findTextView(R.id.textView).setText(item.getName());
            MscApplication.getLegacyConfig().getImageLoader().loadPortThumbnail(holder.findImageView(R.id.imageItem), item);
            holder.findImageView(R.id.arrow_right_card).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.textPlaceh).setVisibility(View.GONE);
            holder.findLinearLayout(R.id.price_layout).setVisibility(View.GONE);
            holder.findTextView(R.id.txt_minutes).setVisibility(View.GONE);
            //if it is anyway another kind of device
        } else {
            MscApplication.getLegacyConfig().getImageLoader().loadPortThumbnail(holder.findImageView(R.id.imageItem1), item);
            holder.findView(R.id.imageNavigon).setVisibility(View.INVISIBLE);
            holder.findTextView(R.id.text_title1).setText(item.getName());
            switch (item.getCode()) {
                // These codes show the item's name in the time field and hide type and subtitle.
                case "EXPLORERPACKAGE":
                case "com.accenture.msc.fragment.postbooking.velbelia.ALLPORTS":
                    holder.findTextView(R.id.text_velbelia_type).setVisibility(View.GONE);
                    holder.findTextView(R.id.text_subtitle1).setVisibility(View.INVISIBLE);
                    holder.findTextView(R.id.text_time1).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.text_time1).setText(item.getName());
                    break;
                // Only the title remains among these text fields.
                case "Recomended for you":
                    holder.findTextView(R.id.text_velbelia_type).setVisibility(View.GONE);
                    holder.findTextView(R.id.text_subtitle1).setVisibility(View.INVISIBLE);
                    holder.findTextView(R.id.text_time1).setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.findTextView(R.id.text_velbelia_type).setVisibility(View.GONE);
                    holder.findTextView(R.id.text_subtitle1).setVisibility(View.VISIBLE);
                    holder.findTextView(R.id.text_subtitle1).setText(item.getCountry());
                    holder.findTextView(R.id.text_time1).setVisibility(View.VISIBLE);
                    // Cleared first so a recycled card never keeps another port's sentence when
                    // dates are missing or formatting fails.
                    holder.findTextView(R.id.text_time1).setText("");
                    // The sentence needs both dates; with either missing the time field stays
                    // empty.
                    if (item.getDepartureDate()!=null && item.getArrivalDate()!=null) {
                        String date;
                        // day offset of the arrival from the current date
                        switch(DateUtils.getDayTypeOf(item.getArrivalDate(), currentDate)) {
                            // 0 gives today and 1 tomorrow; any other value falls to the formatted
                            // arrival date.
                            case 0:
                                date = MscApplication.getInstance().getResources().getString(R.string.today);
                                break;
                            case 1:
                                date = MscApplication.getInstance().getResources().getString(R.string.itinerary_tomorrow);
                                break;
                            default:
                                date = DateUtils.formatEncoded(dateFormat, item.getArrivalDate());
                        }
                        // The localized template's {date}, {arrivalTime} and {departureTime}
                        // placeholders are replaced. The arrival time goes through formatAmPm,
                        // while the departure time is formatted directly. Any exception is logged
                        // and leaves the field empty.
                        try {
                            String sentence = MscApplication.getInstance().getResources().getString(R.string.velbelia_date_and_time);
                            sentence = sentence.replace("{date}", date)
                                    .replace("{arrivalTime}", DateUtils.formatAmPm(item.getArrivalDate(), timeFormat))
                                    .replace("{departureTime}", timeFormat.format(item.getDepartureDate()));
                            holder.findTextView(R.id.text_time1).setText(sentence);
                        } catch (Exception e) {
                            Logger2.errorWithTag("CategoriesFragment", "Error: ", e);
                        }
                    }
                    break;
            }
            // Hidden on every non-smartphone card, whatever the code.
            holder.findTextView(R.id.text_time1bis).setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return ports.size();
    }

    @Override
    public int getItemViewType(int position) {
        //If it is a smartphone return a card item
        if (MscApplication.isSmartphone()) {
            return R.layout.adapter_item_product_list3;

            //otherwise is a tablet
        } else {
            return R.layout.adapter_item_velbelia_half_big;
        }
    }

    /**
     * Returns the same list the adapter reads its items from.
     */
    public List<ItineraryPort> getPorts() {
        return ports;
    }
}
