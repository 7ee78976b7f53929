package com.brinovo.android.backspin.common.utils.android;

import android.bluetooth.BluetoothAdapter;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Bluetooth availability and helpers for reading advertisement bytes.
 */
public final class BluetoothUtil {

    private BluetoothUtil() {
    }

    /**
     * Whether the device has a Bluetooth adapter.
     */
    public static boolean isBluetoothAvailable() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static int toUnsignedByte(byte value) {
        return value & 0xFF;
    }

    /**
     * Reads two bytes, big endian, as an unsigned value.
     */
    public static int toUnsignedShort(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * Reads 16 bytes, big endian, as a UUID.
     */
    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
