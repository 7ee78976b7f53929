package com.brinovo.android.backspin.scan.processing;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.List;
import java.util.Map;

/**
 * Matchers for beacon scan entries
 *
 * @property knownBeacons creating the matchers for
 */
public final class BeaconMatcher {
    private final Map<String, List<Beacon>> cryptoBeacons;

    public BeaconMatcher(Map<String, ? extends List<? extends Beacon>> knownBeacons) {
        // The map is stored as passed, not copied, so later changes to its lists are seen here.
        this.cryptoBeacons = (Map<String, List<Beacon>>) (Map) knownBeacons;
    }

    /**
     * Match the scan entry on the given beacon
     *
     * @param scanEntry to match
     * @param cryptoAlgorithm algorithm to use
     * @return whether the entry has been matched
     */
    public boolean matches(BeaconScanEntry scanEntry, String cryptoAlgorithm) {
        // cryptoAlgorithm must be a key in the map: the list is passed on without a null check and
        // iterated by findBeaconByIds.
        final var list = this.cryptoBeacons.get(cryptoAlgorithm);
        return BeaconLookup.findBeaconByIds(list, scanEntry.getUuid(), scanEntry.getMajor(), scanEntry.getMinor()) != null;
    }
}
