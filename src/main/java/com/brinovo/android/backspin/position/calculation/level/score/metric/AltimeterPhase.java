package com.brinovo.android.backspin.position.calculation.level.score.metric;

/**
 * Phase of the AltimeterLevelMetric: bootup until the relative altitude holds steady, then stable.
 */
public enum AltimeterPhase {
    bootup,
    stable
}
