/*
 * Shows weather intervals as rows with the hour, a temperature or description, a weather icon and
 * the chance of rain. The constructor first finds the longest description among all intervals.
 * Rows without a description use it to keep their height in line with rows that have one.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import app.adapter.InflatingAdapter;
import app.adapter.InflatingAdapter.InflatingHolder;
import app.features.WeatherUtils;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.weather.WeatherInterval;
import com.msccruises.mscforme.R;

import java.util.List;

public class WeatherTimesAdapter extends InflatingAdapter {

    private final List<WeatherInterval> intervals;
    private String longestDescription = "";

    public WeatherTimesAdapter(List<WeatherInterval> intervals) {
        findLongestDescription(intervals);
        this.intervals = intervals;
    }

    /**
     * The strict comparison keeps the first of equally long texts, and null descriptions are
     * skipped. For example, Sunny, Partly cloudy and Rain give Partly cloudy; with no descriptions
     * at all the field stays empty.
     */
    private void findLongestDescription(List<WeatherInterval> listIntervals) {
        for (int i = 0; i < listIntervals.size(); i++) {
            if (listIntervals.get(i).getDescription() != null && longestDescription.length() < listIntervals.get(i).getDescription().length()) {
                longestDescription = listIntervals.get(i).getDescription();
            }
        }
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final WeatherInterval interval = intervals.get(position);
        final TextView temp = holder.findTextView(R.id.weather_times_temperature);
        final View temperatureLayout = holder.findLinearLayout(R.id.temperature_layout);

        final TextView hour = holder.findTextView(R.id.weather_times_today);
        hour.setText(interval.getHours());
        // A row without a description shows the temperature. Its description view is filled with
        // the longest text but made invisible, so it still takes that space and the rows line up.
        if (interval.getDescription() == null)
        /*set temperature description*/ {
            if (!longestDescription.isEmpty()) {
                holder.findTextView(R.id.time_temp_description).setVisibility(View.INVISIBLE);
                holder.findTextView(R.id.time_temp_description).setText(longestDescription);
            }
            // Smartphones get the smaller white title style and other devices the larger one.
            temp.setTextAppearance(temp.getContext(), MscApplication.isSmartphone() ? R.style.Theme_TextAppearance_Title30L_White : R.style.Theme_TextAppearance_Title50L_White);
            interval.populateTemp(temp, holder.findTextView(R.id.weather_times_temperature2));
            temperatureLayout.setVisibility(View.VISIBLE);
        } else {
            temperatureLayout.setVisibility(View.GONE);
            holder.findTextView(R.id.time_temp_description).setVisibility(View.VISIBLE);
            holder.findTextView(R.id.time_temp_description).setText(interval.getDescription());
        }

        WeatherUtils.bindWeatherInfo(holder.findTextView(R.id.weather_icon_index), holder.findImageView(R.id.weather_icon), interval.getWeatherInfo());

        final TextView humidity = holder.findTextView(R.id.humidity_card);
        final String chanceOfRain = interval.getChanceOfRain();
        // Only the exact string 0% counts as no rain: 0% and null hide the view, while 20% shows
        // it.
        if (chanceOfRain == null || chanceOfRain.equals("0%"))
            humidity.setVisibility(View.GONE);
        else {
            humidity.setText(chanceOfRain);
            humidity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return intervals.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_weather_times;
    }

}
