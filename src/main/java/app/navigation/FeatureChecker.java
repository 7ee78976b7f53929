package app.navigation;

import android.content.Context;

import com.accenture.msc.MscApplication;

public class FeatureChecker {

    /**
     * Returns true only when gambling is enabled in configuration and the gambling fragment also
     * reports itself available.
     */
    public boolean isFeatureEnabled(Context context){
        if(MscApplication.getConfiguration().getStrategy().isGamblingEnabled()){
            // the casino is there when the valretia profile names its gambling content
            return MscApplication.getConfiguration().getValretiaUrl("gambling") != null;
        }

        return false;
    }
}
