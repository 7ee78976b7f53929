package com.accenture.msc;

import com.accenture.msc.model.config.Configuration;

import app.flow.DefaultAppFlowConfig;

import session.AppStrategy;

/**
 * The app's Application (registered in the manifest): builds the Configuration from the app's
 * strategy and the environment profiles MscApplication.onCreate has selected.
 */
public class MscForMeApplication extends MscApplication {

    @Override
    protected Configuration createConfiguration() {
        AppStrategy strategy = new AppStrategy();
        strategy.setSession(new DefaultAppFlowConfig());
        return new Configuration(strategy, getEnvironmentConfig());
    }
}
