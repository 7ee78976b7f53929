/*
 * Lists the itinerary ports with cruise day, date label, name and weather, and on smartphones adds
 * one final row showing the weather provider's logo. getItemCount and getItemViewType add and type
 * that extra row, and onBindViewHolder recognises it by a position at or past the end of ports.
 * Each date label compares the port date with the day captured at construction.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import app.adapter.InflatingAdapter;
import app.adapter.InflatingAdapter.InflatingHolder;
import app.features.WeatherUtils;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.weather.WeatherInfo;
import com.accenture.msc.model.weather.WeatherOnBoard;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeatherLocationsAdapter extends InflatingAdapter {

    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat7();
    protected final List<ItineraryPort> ports;
    private final WeatherOnBoard weatherOnBoard;
    /**
     * Taken once, so the today and tomorrow labels are relative to the day the adapter was built.
     */
    private final Date today;

    public WeatherLocationsAdapter(List<ItineraryPort> ports, WeatherOnBoard weatherOnBoard) {
        this.ports = ports;
        this.weatherOnBoard = weatherOnBoard;
        today = DateUtils.getToday();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions past the ports belong to the provider row; on a smartphone with 5 ports,
        // position 5 is that row.
        if (position < ports.size()) {
            final ItineraryPort port = ports.get(position);
            // The weather icon views are bound only when the port has an icon code; otherwise they
            // are left untouched.
            if (port.getWeatherIconCode() != null) {
                WeatherUtils.bindWeatherInfo(holder.findTextView(R.id.weather_icon_font), holder.findImageView(R.id.imageItem), port.getWeather());
            }
            final TextView text = holder.findTextView(R.id.textPlaceh);
            // The day string contains a {cruise_day} placeholder, which is replaced with the
            // port's day number.
            text.setText(MscApplication.getInstance().getString(R.string.day_new_line)
                    .replace("{cruise_day}", String.valueOf(port.getNumberDay())));
            text.setAlpha(.7F);
            TextViewUtils.setXLargeAutoSize(holder.findTextView(R.id.textPlaceh));
            // 0: today, 1: tomorrow
            switch (DateUtils.getDayTypeOf(port.getDate(), today)) {
                // Day types 0 and 1 get the localized words for today and tomorrow; any other
                // value falls through to the formatted date.
                case 0:
                    holder.findTextView(R.id.date_list_txt).setText(MscApplication.getInstance().getString(R.string.today));
                    break;
                case 1:
                    holder.findTextView(R.id.date_list_txt).setText(MscApplication.getInstance().getString(R.string.itinerary_tomorrow));
                    break;
                default: {
                    final String itineraryDate = DateUtils.formatEncoded(dateFormat, port.getDate());
                    holder.findTextView(R.id.date_list_txt).setText(itineraryDate);
                    break;
                }
            }

            holder.findTextView(R.id.location_list_txt).setText(port.getName());
            final WeatherInfo weatherInfo = port.getWeather();
            // Valid weather shows the temperatures and hides the fallback text. Otherwise the text
            // is shown, and the icon is kept as invisible space on tablets but removed on phones.
            if (weatherInfo != null && port.getWeather().isValid()) {
                holder.findView(R.id.text).setVisibility(View.GONE);
                holder.findView(R.id.icon).setVisibility(View.VISIBLE);
                port.populateHighTemperature(holder.findTextView(R.id.card_tmp_up), holder.findTextView(R.id.card_tmp_up2));
                port.populateLowTemperature(holder.findTextView(R.id.card_tmp_down), holder.findTextView(R.id.card_tmp_down2));
            } else {
                holder.findView(R.id.text).setVisibility(View.VISIBLE);
                holder.findView(R.id.icon).setVisibility(MscApplication.isTablet() ? View.INVISIBLE : View.GONE);
            }
        } else {
            holder.findImageView(R.id.imageview).setImageDrawable(MscApplication.getInstance().getResources().getDrawable(weatherOnBoard.getProviderLogo()));
        }
    }

    @Override
    public int getItemCount() {
        // The extra row exists only on smartphones, so 5 ports give 6 rows on a phone and 5 on a
        // tablet.
        return ports.size() + (MscApplication.isSmartphone() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The provider layout is used only for the last row on a smartphone; every other row uses
        // the port layout.
        if (!MscApplication.isSmartphone() || position != getItemCount() - 1)
            return R.layout.adapter_weather_locations;
        else return R.layout.adapter_weather_locations_provider;
    }
}
