/*
 * Writes the current weather into a view group: a fixed caption, the temperatures and an icon.
 * setWeather must be called before bind for the temperatures to appear, and a null root makes bind
 * do nothing.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.weather.WeatherTodayInformation;
import com.msccruises.mscforme.R;

public class WeatherTodayView {
    private WeatherTodayInformation weather;
    private Bitmap icon;

    public void setWeather(WeatherTodayInformation weather) {
        this.weather = weather;
    }

    public void bind(ViewGroup root) {
        if (root == null) {
            return;
        }

        TextView textPlace = (TextView) root.findViewById(R.id.textplace);
        ImageView img = (ImageView) root.findViewById(R.id.weather_icon);
        String weathertoday = MscApplication.getInstance().getResources().getString(R.string.weather_now);
        textPlace.setText(weathertoday);
        // Without weather data only the caption is set, and the temperature and icon views keep
        // their previous content.
        if (weather != null) {
            weather.populateTemp((TextView) root.findViewById(R.id.temp_text),
                    (TextView) root.findViewById(R.id.temp_text2));
            if (icon != null) {
                img.setImageBitmap(icon);
            }
        }
    }

}
