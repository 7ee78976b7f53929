package session;

import app.session.ShipFeatureFacade;

/**
 * The app's strategy, as Configuration.getStrategy() returns it: the facade over the session
 * (AppFlowConfig, set with setSession) and the ship navigation controller (set with setController).
 */
public class AppStrategy extends ShipFeatureFacade {
}
