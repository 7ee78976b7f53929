/*
 * Keeps a bounded, insertion-ordered history of scan entries for one beacon and condenses it into
 * a BeaconScanResult. addNewScanEntry appends, while toResult selects the newest non-expired
 * entries, estimates RSSI from them, picks a transmit power and passes both to DistanceCalculator.
 * Most methods synchronize on the instance because they share the history list.
 */
package com.brinovo.android.backspin.scan.model;

import androidx.annotation.Nullable;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.utils.DateUtil;
import com.brinovo.android.backspin.scan.distance.DistanceCalculator;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * Beacon meta and scan history class
 */
public class BeaconScanData {

    /**
     * Hard cap on stored entries; addNewScanEntry drops the oldest ones first to stay within it.
     */
    private static final int DEFAULT_SCAN_HISTORY_SIZE = 60;
    private Beacon mBeacon;
    private List<BeaconScanEntry> mScanHistory;
    private boolean mUseWeightedAverageRssi;
    /**
     * Upper limit on how many of the newest non-expired entries feed the estimate.
     */
    private int mBeaconRssiHistorySize;
    /**
     * Age limit in milliseconds; older entries are left out of estimates and make isValid return
     * false.
     */
    private int mBeaconTimeoutMillis;

    public BeaconScanData(Beacon beacon, boolean useWeightedAverageRssi, int beaconRssiHistorySize, int beaconTimeoutMillis) {
        mBeacon = beacon;
        mScanHistory = new LinkedList<>();
        mUseWeightedAverageRssi = useWeightedAverageRssi;
        mBeaconRssiHistorySize = beaconRssiHistorySize;
        mBeaconTimeoutMillis = beaconTimeoutMillis;
    }

    /**
     * Rounds with Math.round, so halves go up: -70 and -71 give -70.5, then -70. Callers always
     * pass two or more entries.
     */
    private synchronized int calculateAverageRssi(List<BeaconScanEntry> scanEntries) {
        float rssiSum = 0;
        float numberOfObjects = 0;

        for (BeaconScanEntry scanEntry : scanEntries) {
            rssiSum += scanEntry.getRssi();
            numberOfObjects++;
        }

        return Math.round(rssiSum / numberOfObjects);
    }

    /**
     * Returns -avg²/sqrt(avg²+variance), using the population variance around the rounded mean;
     * the result is never positive and moves toward zero as variance grows. Example: -70, -72 and
     * -74 give mean -72 and variance 8/3, so the result is about -71.98, rounded to -72.
     */
    private synchronized int calculateEstimatedRssi(List<BeaconScanEntry> scanEntries) {

        int avgRssi = calculateAverageRssi(scanEntries);

        double variance = 0;
        for (BeaconScanEntry scanEntry : scanEntries) {
            variance += Math.pow(scanEntry.getRssi() - avgRssi, 2);
        }
        variance = variance / scanEntries.size();

        // -sqrt(avg^4 / (avg^2 + variance))
        double kalmanFilterGain = Math.pow(avgRssi, 4) / (Math.pow(avgRssi, 2) + variance);

        return (int) Math.round(-Math.sqrt(kalmanFilterGain));
    }

    /**
     * Weight falls by a factor of 1.5 per second of absolute age. Example: -60 at age 0 and -70 at
     * age 2 (weight 0.444) give -91.11 / 1.444, about -63.
     */
    private synchronized int calculateWeightedAverageRssi(long scanTimestamp, List<BeaconScanEntry> scanEntries) {
        double weightSum = 0;
        double rssiSum = 0;

        double weight;
        for (BeaconScanEntry scanEntry : scanEntries) {
            long timeDiff = DateUtil.absoluteDifference(scanTimestamp, scanEntry.getTimestamp());
            //calculate weights based on scanEntry age in whole seconds
            weight = weightForIndex((double) (timeDiff / 1000));
            weightSum += weight;
            rssiSum += scanEntry.getRssi() * weight;
        }

        return (int) Math.round(rssiSum / weightSum);
    }

    // returns latest RSSI value
    private synchronized Integer getLatestRssi() {
        if (mScanHistory.size() == 0) {
            return null;
        }

        return mScanHistory.get(mScanHistory.size() - 1).getRssi();
    }

    /**
     * With fewer than three entries no filter runs: none gives null, one gives its own RSSI, and
     * two give their rounded mean.
     */
    private synchronized Integer getRssiEstimation(long scanTimestamp) {
        List<BeaconScanEntry> beaconScanEntries = getValidScanEntries(scanTimestamp);

        if (beaconScanEntries.size() == 0) {
            return null;
        } else if (beaconScanEntries.size() == 1) {
            return beaconScanEntries.get(0).getRssi();
        } else if (beaconScanEntries.size() == 2) {
            return calculateAverageRssi(beaconScanEntries);
        }

        if (mUseWeightedAverageRssi) {
            return calculateWeightedAverageRssi(scanTimestamp, beaconScanEntries);
        } else {
            return calculateEstimatedRssi(beaconScanEntries);
        }
    }

    private synchronized long getTimestampOfLatestEntry() {
        return mScanHistory.get(mScanHistory.size() - 1).getTimestamp();
    }

    /**
     * Uses the beacon's own transmit power unless it is null or zero and history exists; in that
     * case the newest entry's value is taken.
     */
    private synchronized Integer getTxPower() {
        if ((mBeacon.getTxPower() != null && mBeacon.getTxPower() != 0) || mScanHistory.size() <= 0) {
            return mBeacon.getTxPower();
        } else {
            return mScanHistory.get(mScanHistory.size() - 1).getTxPower();
        }
    }

    /**
     * Returns scan entries in the defined range (non expired), newest first
     */
    private synchronized List<BeaconScanEntry> getValidScanEntries(long systemTimestamp) {
        final int sampleSize = mBeaconRssiHistorySize;

        List<BeaconScanEntry> beaconScanEntries = new LinkedList<>();

        // Walks backwards from the end so the newest entries are collected first.
        ListIterator<BeaconScanEntry> iterator = mScanHistory.listIterator(mScanHistory.size());
        BeaconScanEntry scanEntry;

        while (iterator.hasPrevious()) {
            scanEntry = iterator.previous();

            // Expired entries are skipped without ending the walk; a sampleSize of zero or less
            // never triggers the break, so every non-expired entry is kept.
            if (systemTimestamp - scanEntry.getTimestamp() < mBeaconTimeoutMillis) {
                beaconScanEntries.add(scanEntry);
                if (beaconScanEntries.size() == sampleSize) {
                    break;
                }
            }
        }

        return beaconScanEntries;
    }

    private double weightForIndex(Double index) {
        return 1.0 / Math.pow(1.5, index);
    }

    public synchronized void addNewScanEntry(BeaconScanEntry beaconScanEntry) {

        // The front holds the oldest entries, so removing index 0 keeps the newest ones.
        while (mScanHistory.size() >= DEFAULT_SCAN_HISTORY_SIZE) {
            mScanHistory.remove(0);
        }

        mScanHistory.add(beaconScanEntry);
    }


    /**
     * Returns beacon meta data
     */
    public Beacon getBeacon() {
        return mBeacon;
    }

    /**
     * Checks if beacon data contains some not yet expired scan entries
     */
    public synchronized boolean isValid(long systemTime) {
        // An empty history counts as invalid.
        return mScanHistory.size() > 0 && (systemTime - getTimestampOfLatestEntry()) < mBeaconTimeoutMillis;
    }

    /**
     * Returns scan result for the beacon
     *
     * @return scanResult
     */
    @Nullable
    public BeaconScanResult toResult(long scanTimestamp) {
        if (mScanHistory.size() == 0) {
            return null;
        }

        // Integer.MIN_VALUE marks a missing RSSI in the result, and the same value reaches the
        // distance calculation when no entry is still within the timeout.
        final Integer estimatedRssi = getRssiEstimation(scanTimestamp);
        final Integer latestRssi = getLatestRssi();

        return new BeaconScanResult(
                mBeacon,
                getTimestampOfLatestEntry(),
                latestRssi != null ? latestRssi : Integer.MIN_VALUE,
                estimatedRssi != null ? estimatedRssi : Integer.MIN_VALUE,
                getTxPower(),
                DistanceCalculator.estimateDistance(getTxPower(), estimatedRssi != null ? estimatedRssi : Integer.MIN_VALUE),
                getValidScanEntries(scanTimestamp).size());
    }
}
