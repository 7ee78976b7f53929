/*
 * Supplies the valretia screens and switches for the onboard app configuration. The home screen is
 * the prebooking login wrapped in a TimeContainerFragment, and settings open the crew section.
 * Security and payment are off, demo mode is on, and itinerary loading goes straight to the
 * navigation API. EmptyState is a VolleyError subclass with no members of its own.
 */
package app.valretia;

import androidx.fragment.app.Fragment;

import com.accenture.msc.model.velbelia.Itinerary;

import app.account.ShipApiClient;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import app.login.TimeContainerFragment;
import app.login.PrebookingLoginFragment;

public class ValretiaFragmentProvider extends OnboardAppConfig {

    @Override
    public Fragment getHomeFragment() {
        return TimeContainerFragment.create(PrebookingLoginFragment.newInstance());
    }

    @Override
    public Fragment getSettingsFragment() {
        return app.onboard.CrewSectionFragment.newInstance();
    }

    @Override
    public boolean isSecurityEnabled() {
        return false;
    }

    @Override
    public <T extends Response.Listener<Itinerary> & Response.ErrorListener> void loadItinerary(ShipApiClient api, T callback, boolean isCruiseActive) {
        // The isCruiseActive flag is passed on unchanged, whereas
        // ValretiaServiceImpl.loadItinerary always sends false.
        api.getNavigationApi().loadItinerary(callback, isCruiseActive);
    }

    /**
     * Reports demo mode as true, while ValretiaServiceImpl returns false.
     */
    @Override
    public boolean isDemoMode() {
        return true;
    }

    @Override
    public boolean isPaymentEnabled() {
        return false;
    }

    public static class EmptyState extends VolleyError {

    }
}
