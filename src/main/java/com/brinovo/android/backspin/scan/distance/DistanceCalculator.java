/*
 * Estimates a beacon's distance from its calibrated power and a received signal strength using a
 * power-law curve with fixed coefficients.
 */
package com.brinovo.android.backspin.scan.distance;

public class DistanceCalculator {

  public static double estimateDistance(int measuredPower, double rssi) {
    return powerLawDistance(measuredPower, rssi, 0.89976, 7.7095, 0.111);
  }

  public static double powerLawDistance(int measuredPower, double rssi, double a, double b, double c) {
    double ratio = rssi * 1.0 / measuredPower;
    // A ratio below one is raised to the tenth power, e.g. -30 / -60 gives 0.5^10, about 0.001.
    if (ratio < 1.0) {
      return Math.pow(ratio, 10);
    }
    return (a * Math.pow(ratio, b)) + c;
  }
}
