package app.navigation;

import android.content.Context;

import com.accenture.msc.MscApplication;

import com.accenture.msc.fragment.postbooking.gambling.GamblingMasterFragment;

public class FeatureChecker {

    /**
     * Returns true only when gambling is enabled in configuration and the gambling fragment also
     * reports itself available.
     */
    public boolean isFeatureEnabled(Context context){
        if(MscApplication.getConfiguration().getStrategy().isGamblingEnabled()){
            GamblingMasterFragment gamblingMasterFragment = new GamblingMasterFragment(context);
            return gamblingMasterFragment.isAvailable();
        }

        return false;
    }
}
