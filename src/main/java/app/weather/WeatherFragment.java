/*
 * Shows the onboard weather screen. It inflates the layout, sets the toolbar title on every resume
 * and, once the view exists, starts a request for the crew weather on the strategy's system date.
 * The answer is stored in a field cache, which then fills the layout and the list of time
 * intervals.
 */
package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.weather.WeatherOnBoard;
import com.accenture.msc.model.weather.WeatherValretiaCache;
import com.msccruises.mscforme.R;

import app.adapters.WeatherTimesAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

/**
 * The weather on board: today's conditions at the ship's position and the hourly forecast, loaded
 * for the ship's date.
 */
public class WeatherFragment extends FormFragment {

    /**
     * Kept for the fragment's lifetime and refilled on each answer; the layout and the adapter are
     * built from it rather than from the response itself.
     */
    private final WeatherValretiaCache weatherCache = new WeatherValretiaCache();

    public static WeatherFragment newInstance() {
        return new WeatherFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weather, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called in onResume rather than once, so the title is set again each time the screen
        // comes back to the front.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.weather_now), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new SpinnerRequestListener<WeatherOnBoard>(this) {
            @Override
            protected boolean submit() {
                // The listener passes itself as the callback, so the answer arrives in onResponse
                // below.
                getPresenter().getSafetyInfo().requestCrewWeather(MscApplication.getFacade().getStrategy().getSystemDate(), this);
                return true;
            }

            @Override
            public void onResponse(WeatherOnBoard response) {
                super.onResponse(response);
                // The answer can arrive after the view is destroyed; without a view there is
                // nothing to fill, so the response is dropped.
                if (response == null || getView() == null) return;
                // The weather is stored first; the layout and the interval list below are read
                // back from the cache.
                weatherCache.setWeather(response);
                weatherCache.uploadLayout(getView());
                RecyclerView listOfDays = getView().findViewById(R.id.listOfDays);
                listOfDays.setAdapter(new WeatherTimesAdapter(weatherCache.getIntervalList()));
            }
        }.start();
    }
}
