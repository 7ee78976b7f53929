/*
 * Static helpers that send fixed-name App Center Analytics events when a document scan succeeds or
 * BlinkID activates.
 */
package app.session;

import com.microsoft.appcenter.analytics.Analytics;

public class AnalyticsEvents {
    public AnalyticsEvents() {
    }

    public static void logDocumentScanned() {
        Analytics.trackEvent("MicroBlink: Scan document with success");
    }

    public static void logBlinkIdActivation() {
        Analytics.trackEvent("MicroBlink: BlinkID toolkit activation");
    }
}
