package com.brinovo.android.backspin.scan.battery;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.brinovo.android.backspin.common.utils.android.BluetoothUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Parsed iBeacon payload. Equality and hash use only UUID, major and minor; power values and raw
 * bytes are ignored.
 */
public class IBeaconPacket implements Parcelable {

    public static final Creator<IBeaconPacket> CREATOR = new Creator<IBeaconPacket>() {
        public IBeaconPacket readFromParcel(Parcel source) {
            return new IBeaconPacket(source);
        }

        public IBeaconPacket[] newArrayOf(int size) {
            return new IBeaconPacket[size];
        }

        @Override
        public IBeaconPacket createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public IBeaconPacket[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    private final byte[] rawData;
    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int txPower;
    private final UUID uuid;

    /**
     * Read order must mirror writeToParcel: raw bytes, major, minor, measured power, tx power,
     * then UUID high and low bits.
     */
    private IBeaconPacket(Parcel in) {
        this.rawData = in.createByteArray();
        this.major = in.readInt();
        this.minor = in.readInt();
        this.measuredPower = in.readInt();
        this.txPower = in.readInt();
        uuid = new UUID(in.readLong(), in.readLong());
    }

    /**
     * Constructs a new instance of the IBeaconPacket class.
     *
     * @param rawData       The raw data from the iBeacon payload.
     * @param uuid          The UUID of the iBeacon.
     * @param major         The major value of the iBeacon.
     * @param minor         The minor value of the iBeacon.
     * @param measuredPower The measured power value of the iBeacon.
     * @param txPower       The transmitted power value of the iBeacon.
     */
    public IBeaconPacket(final byte[] rawData, final UUID uuid, final int major, final int minor, final int measuredPower, final int txPower) {
        this.rawData = rawData;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.txPower = txPower;
        this.uuid = uuid;
    }

    /**
     * Parses the given byte array into a new instance of this class.
     *
     * @param data  The byte array to parse.
     * @param bytes The service data of the scan record, used for the tx power if the payload lacks it.
     * @return Returns a new instance if parsing of the byte array was successful.
     * @throws IllegalArgumentException if the byte array is too short.
     */
    public static IBeaconPacket parse(final byte[] data, Map<ParcelUuid, byte[]> bytes) {
        final UUID uuid;
        if (data.length > 20) {
            uuid = BluetoothUtil.bytesToUuid(Arrays.copyOfRange(data, 4, 20));
        } else {
            throw new IllegalArgumentException("Cannot parse UUID.");
        }

        final int major;
        if (data.length > 22) {
            major = BluetoothUtil.toUnsignedShort(Arrays.copyOfRange(data, 20, 22));
        } else {
            throw new IllegalArgumentException("Cannot parse major.");
        }

        final int minor;
        if (data.length > 24) {
            minor = BluetoothUtil.toUnsignedShort(Arrays.copyOfRange(data, 22, 24));
        } else {
            throw new IllegalArgumentException("Cannot parse minor.");
        }

        final int measuredPower;
        if (data.length >= 24) {
            // Java bytes are signed, so 0xC5 is read as -59.
            measuredPower = data[24];
        } else {
            throw new IllegalArgumentException("Cannot parse txPower.");
        }

        Integer txPower = null;
        if (data.length >= 26) {
            // A 26th byte, if present, is taken as tx power and is signed like measured power.
            txPower = (int) data[25];
        } else if (bytes != null) {
            txPower = getTxPowerFromServiceData(bytes);
        }

        // Integer.MIN_VALUE marks tx power as unknown; callers must check for it before treating
        // the value as dBm.
        if (txPower == null) {
            txPower = Integer.MIN_VALUE;
        }

        return new IBeaconPacket(data, uuid, major, minor, measuredPower, txPower);
    }

    /**
     * Used only when the record has exactly one service-data entry of exactly 7 bytes; its last
     * byte becomes tx power.
     */
    private static Integer getTxPowerFromServiceData(@NonNull Map<ParcelUuid, byte[]> bytes) {
        if (bytes.size() != 1) {
            return null;
        }

        final byte[] data = bytes.entrySet().iterator().next().getValue();
        if (data == null) {
            return null;
        }

        if (data.length != 7) {
            return null;
        }

        return (int) data[6];
    }

    /**
     * Walks BLE advertising structures. Each is a length byte, counting the type byte plus
     * payload, then the type byte. With length 26, the content is the next 25 bytes, and the next
     * structure starts right after them. A null filterType parses every structure.
     */
    public static List<IBeaconPacket> parseAll(final byte[] data, Map<ParcelUuid, byte[]> serviceData, final Integer filterType) {
        final List<IBeaconPacket> beacons = new ArrayList<>();

        int startByte = 0;
        while (startByte < data.length) {
            final int dataLength = BluetoothUtil.toUnsignedByte(data[startByte++]);
            // A zero length marks the padding at the end of a record, so the walk stops there.
            if (dataLength == 0 || startByte >= data.length) {
                break;
            }

            final int dataType = BluetoothUtil.toUnsignedByte(data[startByte++]);
            if (dataType == 0) {
                break;
            }

            if (filterType == null || dataType == filterType) {
                // A structure whose stated length runs past the buffer is skipped rather than
                // truncated.
                if (startByte < data.length && ((startByte - 1 + dataLength) <= data.length)) {
                    final byte[] content = Arrays.copyOfRange(data, startByte, startByte + dataLength - 1);
                    try {
                        final IBeaconPacket packet = parse(content, serviceData);
                        beacons.add(packet);
                    } catch (IllegalArgumentException e) {
                        /* just ignore, happens if packet too small for example */
                    }
                }
            }

            // Skips the payload only; the length and type bytes were already consumed above.
            startByte += dataLength - 1;
        }

        return beacons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeByteArray(this.rawData);
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
        dest.writeInt(this.measuredPower);
        dest.writeInt(this.txPower);
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
    }

    /**
     * Gets the major value of the iBeacon payload.
     *
     * @return The major value of the iBeacon payload.
     */
    public int getMajor() {
        return major;
    }

    /**
     * Gets the minor value of the iBeacon payload.
     *
     * @return The minor value of the iBeacon payload.
     */
    public int getMinor() {
        return minor;
    }

    /**
     * Gets the UUID of the iBeacon.
     *
     * @return The UUID of the iBeacon.
     */
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Gets the UUID of the iBeacon as string.
     *
     * @return The UUID of the iBeacon as string.
     */
    public String getUuidString() {
        return uuid.toString();
    }

    /**
     * Gets the transmitted power value of the iBeacon.
     *
     * @return The transmitted power value of the iBeacon.
     */
    public int getTxPower() {
        return txPower;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IBeaconPacket packet = (IBeaconPacket) o;

        if (getMajor() != packet.getMajor()) return false;
        if (getMinor() != packet.getMinor())
            return false;
        return getUuid() != null ? getUuid().equals(packet.getUuid()) : packet.getUuid() == null;
    }

    @Override
    public int hashCode() {
        int result = getMajor();
        result = 31 * result + getMinor();
        result = 31 * result + (getUuid() != null ? getUuid().hashCode() : 0);
        return result;
    }

}
