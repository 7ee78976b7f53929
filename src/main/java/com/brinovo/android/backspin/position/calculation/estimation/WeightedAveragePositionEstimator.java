package com.brinovo.android.backspin.position.calculation.estimation;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import java.util.List;

public class WeightedAveragePositionEstimator {

    /**
     * Calculates the mean locations of the last measured beacons weighted by rssi.
     * This is a very simple wheighted average positioning approach.
     */
    @NonNull
    public static LatLng weightedAverage(List<BeaconScanResult> beacons) {

        // Expects a non-empty list sorted strongest first; an empty list throws here.
        double maxRssi = beacons.get(0).getEstimatedRssi();

        // the weight of the least significant beacon should be ~ 1
        double addProportionalityConst = beacons.get(beacons.size()-1).getEstimatedRssi() / maxRssi + 1.0;

        double weightedXSum, weightedYSum;
        weightedXSum = weightedYSum = 0.0;
        double wSum = 0.0;

        for (BeaconScanResult beacon : beacons) {
            // Example: with a max of -60 and a last of -90 the constant is 2.5, giving the first
            // beacon a weight of 1.5 and the last a weight of 1.
            double w = (addProportionalityConst - beacon.getEstimatedRssi() / maxRssi);
            weightedXSum += w * beacon.getBeacon().getLatitude();
            weightedYSum += w * beacon.getBeacon().getLongitude();
            // The weight sum is kept as a double.
            wSum = wSum + w;
        }

        return new LatLng(weightedXSum / wSum, weightedYSum / wSum);
    }

    public LatLng estimatePosition(List<BeaconScanResult> beacons) {
        Logger.Position.d("calculating position with weighted average");
        return weightedAverage(beacons);
    }
}
