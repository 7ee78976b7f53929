package com.brinovo.android.backspin.api.scan;

/**
 * How often the SDK scans for beacons; BackspinSdk.Scan.setFrequency restarts scanning when it
 * changes.
 */
public enum ScanFrequency {
    HIGH
}
