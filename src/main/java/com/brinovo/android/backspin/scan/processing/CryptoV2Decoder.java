package com.brinovo.android.backspin.scan.processing;

import com.brinovo.android.backspin.common.model.CryptoV2Key;
import com.brinovo.android.backspin.common.model.CryptoV2KeyContainer;
import com.brinovo.android.backspin.scan.rotation.decoding.RotatingIdDecoder;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Decoder for beacon crypto v2
 *
 * @param keyContainer containing keys
 * @param date for the current key decoder
 */
public final class CryptoV2Decoder {
    private final CryptoV2KeyContainer keyContainer;
    private final Date date;
    private final RotatingIdDecoder keyDecoder;

    /**
     *
     * @param cryptoV2KeyContainer has the required details
     * @param date is the date which should be used for the decoding
     */
    public CryptoV2Decoder(CryptoV2KeyContainer cryptoV2KeyContainer, Date date) {
        this.keyContainer = cryptoV2KeyContainer;
        this.date = date;
        // The key decoder depends only on the container's divisor and offset, fixed for this
        // instance.
        this.keyDecoder = new RotatingIdDecoder(this.keyContainer.getDivisor(), this.keyContainer.getOffset());
    }

    /**
     * Decrypt the given [BeaconScanEntry]
     *
     * @param entry to decrypt
     * @return decrypted entry
     */
    public BeaconScanEntry decrypt(final BeaconScanEntry entry) {
        // With no keys the entry is returned unchanged, just as when no key has the computed
        // index.
        if (this.keyContainer.getKeys().isEmpty()) {
            return entry;
        }

        // The key index comes from the time slot of date and the still encrypted minor. Only keys
        // with exactly that index are candidates.
        final var slot = this.keyDecoder.slotOf(date);
        final long index = this.keyDecoder.advance(entry.getMinor(), slot);
        final List<byte[]> keyBytes = new ArrayList<>();

        for (CryptoV2Key cryptoKey : this.keyContainer.getKeys()) {
            if (cryptoKey.getIndex() == index) {
                keyBytes.add(cryptoKey.getKey());
            }
        }

        final var key = CollectionsKt.firstOrNull(keyBytes);

        if (key != null) {
            // Major and minor are decoded together with the selected key; base holds the new major
            // first, then the new minor.
            final var base = this.keyDecoder.decodePair(entry.getMajor(), entry.getMinor(), key);

            // Return a decrypted copy
            return new BeaconScanEntry(
                    entry.getManufacturer(),
                    entry.getBluetoothName(),
                    entry.getBluetoothAddress(),
                    entry.getTxPower(),
                    entry.getRssi(),
                    entry.getTimestamp(),
                    entry.getUuid(),
                    base[0],
                    base[1]
            );
        }
        return entry;
    }
}
