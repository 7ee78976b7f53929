package app.navigation;

public class DefaultAppRating extends FeatureChecker {

}
