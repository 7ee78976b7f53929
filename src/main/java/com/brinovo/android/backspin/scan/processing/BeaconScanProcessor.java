package com.brinovo.android.backspin.scan.processing;

import kotlin.TuplesKt;

import com.brinovo.android.backspin.common.config.GlobalConfig;
import com.brinovo.android.backspin.common.config.PositioningConfig;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.Beacon;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.scan.model.BeaconScanData;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.BeaconScanResult;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Process [BeaconScanEntry]'s
 *
 * First it filters and decrypts all known beacon entries
 * Via [filterEntry].
 *
 * Then the `addEntries` call adds the detected beacons to each beacon scan data
 * object and collects all valid beacons with their estimated RSSI for the given
 * time. The `getResults` call returns these results.
 *
 * @property globalConfig is the general config for any type of scans
 * @property positionConfig is the position scan based config
 * @property knownBeacons is a list with all known beacons
 * @property cryptoV2KeyContainer is a list with all known v2 keys
 */
public final class BeaconScanProcessor {
    private final GlobalConfig globalConfig;
    private final Function0<PositioningConfig> positionConfig;
    private final List<Beacon> knownBeacons;
    private final CryptoV2KeyContainer cryptoContainer;
    private final Map<Beacon, BeaconScanData> beaconData;
    private final List<Beacon> noneCryptoBeacons;
    private final List<Beacon> v1Beacons;
    private final List<Beacon> v2Beacons;
    private final BeaconMatcher matcher;
    private List<BeaconScanResult> results;

    /**
     * Scan data is created for every known beacon up front, so addEntries always finds an entry.
     * Equal beacons share one map entry.
     */
    public BeaconScanProcessor(final GlobalConfig globalConfig,
                  final Function0<PositioningConfig> positionConfig,
                  final List<? extends Beacon> knownBeacons,
                  final CryptoV2KeyContainer cryptoV2KeyContainer) {
        this.globalConfig = globalConfig;
        this.positionConfig = positionConfig;
        this.knownBeacons = (List<Beacon>) knownBeacons;
        this.cryptoContainer = cryptoV2KeyContainer;
        // Create scan data per beacon
        this.beaconData = new LinkedHashMap<>();

        for (Beacon beacon : knownBeacons) {
            this.beaconData.put(beacon, new BeaconScanData(
                    beacon,
                    this.positionConfig.invoke().getBeaconRssiSmoothingEnabled().getValue(),
                    this.positionConfig.invoke().getBeaconRssiHistorySize().getValue(),
                    // Save ms
                    this.positionConfig.invoke().getBeaconTimeout().getValue() * 1000
            ));
        }

        this.results = new ArrayList<>();

        // Beacons whose crypto is not exactly "NONE", "V1" or "V2" land in no list and can never
        // be matched.
        this.noneCryptoBeacons = new ArrayList<>();
        for (Beacon b : this.knownBeacons) {
            if ("NONE".equals(b.getCrypto())) {
                this.noneCryptoBeacons.add(b);
            }
        }

        this.v1Beacons = new ArrayList<>();
        for (Beacon b : this.knownBeacons) {
            if ("V1".equals(b.getCrypto())) {
                this.v1Beacons.add(b);
            }
        }

        this.v2Beacons = new ArrayList<>();
        for (Beacon b : this.knownBeacons) {
            if ("V2".equals(b.getCrypto())) {
                this.v2Beacons.add(b);
            }
        }

        // These keys must be the same strings that filterEntry passes to matches().
        this.matcher = new BeaconMatcher(MapsKt.mapOf(
                TuplesKt.to("NONE", this.noneCryptoBeacons),
                TuplesKt.to("V1", this.v1Beacons),
                TuplesKt.to("V2", this.v2Beacons)));
    }

    /**
     * Collect the results with calculated estimated RSSI
     *
     * @param currentMillis to get the time for the check
     * @return a list with scan results
     */
    private List<BeaconScanResult> collectResults(final long currentMillis) {
        // Filter out BeaconScanData which isn't active anymore
        final List<BeaconScanData> validData = new ArrayList<>();
        // Only data still valid at currentMillis contributes. toResult may still return null, and
        // such results are skipped.
        for (BeaconScanData beaconScanData : this.beaconData.values()) {
            if (beaconScanData.isValid(currentMillis)) {
                validData.add(beaconScanData);
            }
        }

        final List<BeaconScanResult> scanResults = new ArrayList<>();
        for (BeaconScanData beaconScanData : (Iterable<BeaconScanData>) CollectionsKt.toList(validData)) {
            final BeaconScanResult result = beaconScanData.toResult(currentMillis);
            if (result != null) {
                scanResults.add(result);
            }
        }

        // Highest estimated RSSI first
        return CollectionsKt.toMutableList(
                CollectionsKt.sortedWith(
                        scanResults,
                        (Comparator<BeaconScanResult>) (first, second) -> kotlin.comparisons.ComparisonsKt.compareValues(second.getEstimatedRssi(), first.getEstimatedRssi())
                )
        );
    }

    /**
     * Decode the seed v1 crypto scheme for the given [BeaconScanEntry]
     *
     * @param entry to use
     * @return entry with decrypted major/minor
     *
     * @see [BeaconScanEntry]
     */
    private BeaconScanEntry decodeSeed(final BeaconScanEntry entry) {
        // A new decoder per entry reads the seed from the config each time.
        return new SeedDecoder(globalConfig.getBeaconCryptoSeed().getValue()).decode(entry);
    }

    /**
     * Decode the v2 crypto scheme for the given [BeaconScanEntry]
     *
     * @param entry to use
     * @return entry with decrypted major/minor
     *
     * @see [BeaconScanEntry]
     */
    private BeaconScanEntry decodeV2(final BeaconScanEntry entry) {
        // The date is taken per call, so the key slot follows the current time rather than the
        // entry's timestamp.
        return new CryptoV2Decoder(cryptoContainer, new Date()).decrypt(entry);
    }

    /**
     * Try everything to receive a valid BeaconScanEntry
     *
     * @param entry to check and convert
     * @return converted BeaconScanEntry or `null` if it is not a known beacon
     */
    public BeaconScanEntry filterEntry(final BeaconScanEntry entry) {
        // Order is NONE, then V1, then V2. V1 and V2 are tried only when beacons of that crypto
        // exist.
        var valid = false;
        var target = entry;

        if (matcher.matches(target, "NONE")) {
            valid = true;
        } else if (!v1Beacons.isEmpty()) {
            target = decodeSeed(target);

            if (matcher.matches(target, "V1")) {
                valid = true;
            } else {
                // A failed V1 decode resets target to the raw entry, so V2 always decodes what was
                // scanned, never a V1-decoded value.
                target = entry;
            }
        }

        if (!valid) {
            if (!v2Beacons.isEmpty()) {
                target = decodeV2(target);

                if (matcher.matches(target, "V2")) {
                    valid = true;
                }
            }
        }

        if (!valid) {
            // No valid beacon found
            return null;
        }

        return target;
    }

    /**
     * The scan results
     */
    public List<BeaconScanResult> getResults() {
        // Replaced on each addEntries call; empty until the first one.
        return this.results;
    }

    public List<Beacon> getKnownBeacons() {
        return this.knownBeacons;
    }

    /**
     * Add scan entries
     *
     * @param time of the scan
     * @param entries detected by the scan
     */
    public void addEntries(final long time, final List<? extends BeaconScanEntry> entries) {
        // Filter and decrypt entries
        var knownBeaconScans = 0;

        for (BeaconScanEntry se : entries) {
            final var converted = filterEntry(se);

            if (converted != null) {
                knownBeaconScans++;

                // filterEntry only returns entries matching a beacon from knownBeacons with the
                // same lookup, so b and data are found here. With duplicate ids, the first one in
                // knownBeacons receives the entry.
                final var b = BeaconLookup.findBeacon(knownBeacons, converted);

                // Adds the scan entry to the data of the matching beacon
                final var data = this.beaconData.get(b);
                data.addNewScanEntry(converted);
            }
        }

        Logger.Scan.i("scanned " + knownBeaconScans + " known beacons (" + entries.size() + " total)");

        // Update results
        this.results = collectResults(time);
    }
}
