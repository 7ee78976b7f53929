/*
 * Formats temperatures and maps weather codes to icons, descriptions and views. Unit helpers share
 * appendUnit. Icon lookup funnels through getWeatherWidgetIconResId, which has a widget variant
 * for the fallback icon. Descriptions come from string resources looked up by name.
 * bindWeatherInfo chooses between setting text and setting an icon.
 */
package app.features;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.weather.WeatherInfo;
import com.msccruises.mscforme.R;

public class WeatherUtils {

    public static String formatCelsius (String value, boolean isNullForEmpty) {
        return appendUnit(value, isNullForEmpty, "\u00B0C");
    }

    public static String formatFahrenheit(String value, boolean isNullForEmpty) {
        return appendUnit(value, isNullForEmpty, "\u00B0F");
    }


    /**
     * A non-null value gets the unit appended, for example "21" becomes "21°C". A null value gives
     * null when isNullForEmpty is set, and " - " otherwise.
     */
    public static String appendUnit(String value, boolean isNullForEmpty, String unit) {
        if (value != null)
            return value.concat(unit);
        if (isNullForEmpty)
            return null;
        return " - ";
    }

    public static Drawable getWeatherDrawable(String weatherCode) {
        // Loads the icon chosen for the non-widget variant.
        return BitmapUtils.loadDrawable(MscApplication.getInstance(), getWeatherIconResId(weatherCode));
    }

    public static int getWeatherIconResId(String weatherCode) {
        return getWeatherWidgetIconResId(weatherCode, false);
    }

    /**
     * The code is matched against fixed groups in order, and the first group that contains it
     * picks the icon. A null code, or any code outside every group, gets the generic forecast
     * icon, in its widget version when isWidget is true. isWidget affects only that fallback.
     */
    public static int getWeatherWidgetIconResId(String weatherCode, boolean isWidget){
        int resourceId;
        if (weatherCode != null) {

            // stormy
            if ("ID_108".equals(weatherCode) || "0".equals(weatherCode) || "1".equals(weatherCode) || "2".equals(weatherCode)
                    || "3".equals(weatherCode) || "4".equals(weatherCode) || "15".equals(weatherCode) || "35".equals(weatherCode) || "37".equals(weatherCode)
                    || "38".equals(weatherCode) || "39".equals(weatherCode) || "40".equals(weatherCode) || "41".equals(weatherCode) || "43".equals(weatherCode)
                    || "45".equals(weatherCode) || "46".equals(weatherCode) || "47".equals(weatherCode)) {
                resourceId = R.drawable.msc_icon_stormy;
            }
            else if ("ID_109".equals(weatherCode) || "19".equals(weatherCode) || "23".equals(weatherCode) || "24".equals(weatherCode)
                    || "25".equals(weatherCode) || "29".equals(weatherCode) || "30".equals(weatherCode) || "44".equals(weatherCode) ) {
                resourceId = R.drawable.msc_icon_cloudy_sunny;
            }

            // sunny
            else if ("ID_110".equals(weatherCode) || "31".equals(weatherCode) || "32".equals(weatherCode) || "33".equals(weatherCode)
                    || "34".equals(weatherCode) || "36".equals(weatherCode)) {
                resourceId = R.drawable.msc_icon_sunny;
            }

           // rainy
            else if ("ID_111".equals(weatherCode) || "8".equals(weatherCode) || "9".equals(weatherCode)
                    || "10".equals(weatherCode) || "11".equals(weatherCode) || "12".equals(weatherCode) || "13".equals(weatherCode) || "14".equals(weatherCode)) {
                resourceId = R.drawable.msc_icon_rainy;
            }

            // cloudy
           else if ("ID_112".equals(weatherCode) || "20".equals(weatherCode) || "21".equals(weatherCode) || "22".equals(weatherCode) || "26".equals(weatherCode)
                    || "27".equals(weatherCode) || "28".equals(weatherCode)) {
               resourceId = R.drawable.msc_icon_cloudy;
            }
            // sunny-rainy
            else if ("ID_107_b".equals(weatherCode) || "5".equals(weatherCode) || "6".equals(weatherCode) || "7".equals(weatherCode)
                    || "16".equals(weatherCode) || "17".equals(weatherCode) || "18".equals(weatherCode) || "42".equals(weatherCode)) {
                resourceId = R.drawable.msc_icon_sunny_rain_b;
            }
            // sunny-rain
            else if ("ID_107_a".equals(weatherCode)) {
                resourceId = R.drawable.msc_icon_sunny_rain_a;

            }
            // generic weather icon
            else{
                resourceId = isWidget? R.drawable.widgetlist_msc_icon_weather_forecast : R.drawable.msc_icon_weather_forecast;
            }
        }
        else{
            resourceId = isWidget? R.drawable.widgetlist_msc_icon_weather_forecast : R.drawable.msc_icon_weather_forecast;
        }
        return resourceId;
    }

    /**
     * Looks up a string resource named "weather_" plus the code, so "32" looks up "weather_32".
     * getIdentifier returns 0 when no such resource exists, which gives the generic unknown text.
     * A null code, or no resources, returns the given description unchanged.
     */
    public static String getWeatherDescription(String weatherCode, String weatherDesc){
        if (weatherCode != null && MscApplication.getInstance().getResources() != null) {
            Resources res = MscApplication.getInstance().getResources();
            String packgeName = MscApplication.getInstance().getPackageName();
            final String stringName = "weather_{weatherCode}".replace("{weatherCode}", weatherCode);
            final int id = res.getIdentifier(stringName, "string", packgeName);
            if (id > 0) {
                return res.getString(id);
            } else {
                return res.getString(R.string.weather_unknown);
            }
        }else {
            return weatherDesc;
        }
    }


    /**
     * Text takes priority: the image is set only when no text view is given or the icon index is
     * null. weatherInfo itself must be non-null. When neither branch applies, both views keep
     * their old content.
     */
    public static void bindWeatherInfo(TextView text, ImageView image, WeatherInfo weatherInfo){
        if (text != null && weatherInfo.getIconIndex() != null) {
            text.setText(weatherInfo.getIconIndex());
        } else if (image != null && weatherInfo.getCode() != null) {
            image.setImageDrawable(WeatherUtils.getWeatherDrawable(weatherInfo.getCode()));
        }
    }
}
