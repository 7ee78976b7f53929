/*
 * Holds the latest internet connection state and navigation info set by callers; both getters cope
 * with a value never set, giving null for the cruise day and false for connectivity.
 */
package app.session;

import com.accenture.msc.model.InternetPackage.LoginInternetPackage;
import com.accenture.msc.model.velbelia.NavigationInfo;

public class ShipSessionState {

    private LoginInternetPackage.IsConnected internetConnection;

    private NavigationInfo navigationInfo;

    public Integer getCruiseDay(){
        return navigationInfo == null ? null : navigationInfo.getCruiseDay();
    }
    public boolean isInternetConnected(){
        return internetConnection == null ? false : internetConnection.isConnected();
    }

    public void setInternetConnection(LoginInternetPackage.IsConnected internetConnection) {
        this.internetConnection = internetConnection;
    }
    public void setNavigationInfo(NavigationInfo navigationInfo) {
        this.navigationInfo = navigationInfo;
    }
}
