/*
 * Declares an empty public class that has no fields or methods.
 */
package com.brinovo.android.backspin.api.analytics;

public class AnalyticsConfig
{
}
