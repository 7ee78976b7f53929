/*
 * Holds a port name and a Weather snapshot and writes them into a weather page view. Callers set
 * the port name and weather, then call uploadLayout with the page. uploadLayout fills sunrise and
 * sunset, the min, max and current temperature pairs and, on tablets, location and icon. It lays
 * the days list out horizontally on tablets and vertically otherwise. On smartphones it also fills
 * the header texts and registers an app-bar offset listener that fades and scales parts of the
 * header as the bar collapses.
 */
package com.accenture.msc.model.weather;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import app.features.WeatherUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class WeatherValretiaCache
 */
 public class WeatherValretiaCache {

    /**
     * Created once per instance from DateUtils.loadDateFormat and used for the sunrise and sunset
     * text.
     */
    private SimpleDateFormat defaultTimeFormat = DateUtils.loadDateFormat();

    private String portName;
    /**
     * Empty until setWeather replaces it with the Weather's own live list.
     */
    private List<WeatherInterval> intervalList = new ArrayList<>();
    private Weather weather;

    /**
     * Writes customText, a space, then actualText or "- ". For example, null and "06:12" give "
     * 06:12", and null and null give " - ".
     */
    private void populateInfo(TextView textView, String customText, String actualText) {
        String resultText;
        StringBuilder sb = new StringBuilder();
        if (customText != null)
            sb.append(customText);
        sb.append(" ");
        if (actualText == null) {
            sb.append("- ");
        } else {
            sb.append(actualText);
        }
        resultText = sb.toString();
        textView.setText(resultText);
    }

    public List<WeatherInterval> getIntervalList() {
        return intervalList;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    /**
     * weather must be non-null here, because its interval list is read straight away.
     */
    public void setWeather(Weather weather) {
        this.weather = weather;
        this.intervalList = weather.getIntervalList();
    }

    @SuppressLint("SetTextI18n")
    public void uploadLayout(View pageView) {
        if (pageView == null) {
            return;
        }
        boolean isWeatherTodayInformationValid; 
        // Every detail field needs today information; when it is absent, placeholders are shown
        // instead.
        isWeatherTodayInformationValid = weather != null && weather.getTodayInformation() != null;
        boolean isTablet = MscApplication.isTablet();

        // Sunrise and sunset are formatted only when today information exists; otherwise
        // populateInfo prints the dash placeholder.
        populateInfo((TextView) pageView.findViewById(R.id.weather_dawn_txt), null, isWeatherTodayInformationValid ? DateUtils.formatAmPm(weather.getTodayInformation().getSunRise(), defaultTimeFormat) : null);
        populateInfo((TextView) pageView.findViewById(R.id.weather_dusk_txt), null, isWeatherTodayInformationValid ? DateUtils.formatAmPm(weather.getTodayInformation().getSunSet(), defaultTimeFormat) : null);

        TextView textViewMin = pageView.findViewById(R.id.weather_temp_min);
        TextView textViewMax = pageView.findViewById(R.id.weather_temp_max);
        RecyclerView recyclerView = pageView.findViewById(R.id.listOfDays);
        // Tablet and phone layouts use different view ids for the current temperature pair.
        TextView currentTemperatureView = pageView.findViewById(isTablet ? R.id.currentTemperature :R.id.weather_location_3);
        TextView currentTemperatureValue = pageView.findViewById(isTablet ? R.id.currentTemperature2 : R.id.weather_location_5);

        if (isTablet) {
            recyclerView.setLayoutManager(new LinearLayoutManager(pageView.getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(pageView.getContext(), RecyclerView.VERTICAL, false));
        }

        if (isWeatherTodayInformationValid) {
            weather.getTodayInformation().populateMaxTemp(textViewMax , pageView.findViewById(R.id.weather_temp_max_2));
            weather.getTodayInformation().populateMinTemp(textViewMin, pageView.findViewById(R.id.weather_temp_min_2));
            weather.getTodayInformation().populateTemp(currentTemperatureView, currentTemperatureValue);
            if (isTablet) {
                TextView locationTermTv = pageView.findViewById(R.id.weather_location);
                locationTermTv.setText(portName);
                WeatherUtils.bindWeatherInfo(pageView.findViewById(R.id.icon_index_title), pageView.findViewById(R.id.icon_title), weather.getTodayInformation().getWeatherInfo());
                TextView collapsingDescription = pageView.findViewById(R.id.weather_colllapsing);
                collapsingDescription.setText(weather.getTodayInformation().getWeatherCode());
                TextView todayTextView = pageView.findViewById(R.id.weather_today_txt);
                todayTextView.setText(MscApplication.getInstance().getString(R.string.today));
            }
        } else {
            // On phones the current temperature gets a placeholder; on tablets its view is left
            // untouched.
            textViewMin.setText(" - ");
            textViewMax.setText(" - ");
            if (!isTablet) {
                currentTemperatureView.setText(" - ");
            }
        }

        if(MscApplication.isSmartphone()) {
            View view = pageView.findViewById(R.id.location_wrapper);
            TextView weatherDescription = pageView.findViewById(R.id.weather_location_4);
            View dataGroup = pageView.findViewById(R.id.data_group);
            LinearLayout linearLayout = pageView.findViewById(R.id.view_other_days_layout);
            TextView todayTextView = pageView.findViewById(R.id.weather_location_1);
            Resources resources = MscApplication.getInstance().getResources();
            todayTextView.setText("\n" + resources.getString(R.string.weather_now));
            populateInfo(pageView.findViewById(R.id.weather_location_2), null, portName);
            if (isWeatherTodayInformationValid) {
                // The description view is hidden only when WeatherUtils returns null for the code.
                if (weather.getTodayInformation().getWeatherCode() == null) {
                    weatherDescription.setVisibility(View.GONE);
                } else {
                    weatherDescription.setVisibility(View.VISIBLE);
                    weatherDescription.setText(weather.getTodayInformation().getWeatherCode());
                }
            } else {
                weatherDescription.setText(" - ");
            }

            AppBarLayout mAppBarLayout = pageView.findViewById(R.id.appBarLayout);
            mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
                // percentage is the collapsed fraction: 0 when expanded and 1 when fully
                // collapsed. At 0.1 the other-days layout alpha is 0.5, the data group alpha 0.9,
                // the list alpha 0.5 and the location scale 0.975. At 0.2 the layout alpha reaches
                // 0 and the list alpha reaches 1.
                float percentage = ((float)Math.abs(verticalOffset)/ (float)appBarLayout.getTotalScrollRange());
                float alpha = (1 - percentage * 5);
                linearLayout.setAlpha(alpha);
                // Past 70% collapse the data group is removed from the layout; below that it fades
                // linearly.
                if (percentage > 0.7) {
                    dataGroup.setVisibility(View.GONE);
                } else {
                    dataGroup.setVisibility(View.VISIBLE);
                    dataGroup.setAlpha((1 - percentage));
                }
                recyclerView.setAlpha(percentage * 5);
                float scale = (1 - ( percentage / 4));
                view.setScaleX(scale);
                view.setScaleY(scale);
            });
        }

    }
}
