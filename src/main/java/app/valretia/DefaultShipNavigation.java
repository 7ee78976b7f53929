/*
 * Reports every location as unsupported and isAvailable as always true, overriding
 * OnboardAppConfig.
 */
package app.valretia;

import com.accenture.msc.model.location.Location;

public class DefaultShipNavigation extends OnboardAppConfig {

    @Override
    public boolean isLocationSupported(Location location) {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

}
