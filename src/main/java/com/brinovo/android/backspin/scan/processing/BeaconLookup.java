package com.brinovo.android.backspin.scan.processing;

import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Beacon helper
 */
public final class BeaconLookup {

    /**
     * Find a [Beacon] in this object for the given [BeaconScanEntry]
     *
     * @param entry to check
     * @return [Beacon] or null if none matches
     */
    public static Beacon findBeacon(final List<? extends Beacon> beacons, final BeaconScanEntry entry) {
        // Uses the entry's major and minor as given, so decrypted entries must be passed here to
        // match.
        final var uuid = entry.getUuid();
        return findBeaconByIds(beacons, uuid, entry.getMajor(), entry.getMinor());
    }

    /**
     * Find a [Beacon] by the given values in this collection
     *
     * @param uuid to search for
     * @param major to check
     * @param minor to check
     * @return Beacon or null if none matches
     */
    public static Beacon findBeaconByIds(final List<? extends Beacon> beacons, final String uuid,
                                         final int major, final int minor) {
        // Linear search in list order. The first beacon whose uuid, major and minor all match
        // wins; null if none does or the list is empty.
        for (Object element : beacons) {
            final var beacon = (Beacon) element;

            if (StringsKt.equals(uuid, beacon.getUuid(), true)
                    && beacon.getMajor() == major
                    && beacon.getMinor() == minor) {
                return (Beacon) element;
            }
        }

        return null;
    }
}
