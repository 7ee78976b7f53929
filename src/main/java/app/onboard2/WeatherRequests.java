/*
 * Builds one MappedRequest for the weather endpoint and passes it to the inherited dispatch. The
 * result reaches the caller only through the callback.
 */
package app.onboard2;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.weather.WeatherTodayInformation;

import app.account.RequestDispatcher;
import app.account.ShipApiClient;
import app.network.Component;
import app.request.MappedRequest;
import com.android.volley.Response;

/**
 * Today's weather at the ship's position, from one configuration URL key.
 */
public class WeatherRequests extends RequestDispatcher {

    public WeatherRequests(Component component, Object tag, ShipApiClient shipApiClient) {
        super(component, tag, shipApiClient);
    }

    /**
     * The callback must implement both listeners. It is passed twice, so the same object gets
     * either the WeatherTodayInformation or the error.
     */
    public <T extends Response.Listener<WeatherTodayInformation> & Response.ErrorListener> void getWeather(T callback) {
        final String url = MscApplication.getConfiguration().getUrl("onboard_weather_today");
        dispatch(new MappedRequest<>(url, WeatherTodayInformation.class, null, callback, callback));
    }
}
