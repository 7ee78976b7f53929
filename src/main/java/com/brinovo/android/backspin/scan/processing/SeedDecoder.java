package com.brinovo.android.backspin.scan.processing;

import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

/**
 * Seed decoder for beacon crypto v1
 *
 * @param seed how to "encode" the payload
 */
public final class SeedDecoder {
    private final long seed;

    public SeedDecoder(final long seed) {
        this.seed = seed;
    }

    /**
     * Decode the given [BeaconScanEntry]
     *
     * @param entry to decode
     * @return decoded entry
     */
    public BeaconScanEntry decode(final BeaconScanEntry entry) {
        // Example with seed 1, major 0x4000, minor 5: raw 0x40000005, offset 1, a 4, b 2, c 3,
        // giving major 0, minor 3. b is at least 1, so the division never fails. The decoded major
        // comes from bits 16-19 of code, so it is 0..15.
        final long raw = entry.getMinor() | entry.getMajor() << 16;
        final var offset = raw >> 30 & 0x3;
        final var a = (raw ^ offset) & 0x3fff_ffff;
        final var b = offset + 1L;
        final var c = (a / b) ^ seed;
        final var code = c & 0xfffff;
        final var major = (int) (code >> 16) & 0xff;
        final var minor = (int) code & 0xffff;

        return new BeaconScanEntry(
                entry.getManufacturer(),
                entry.getBluetoothName(),
                entry.getBluetoothAddress(),
                entry.getTxPower(),
                entry.getRssi(),
                entry.getTimestamp(),
                entry.getUuid(),
                major,
                minor
        );
    }
}
