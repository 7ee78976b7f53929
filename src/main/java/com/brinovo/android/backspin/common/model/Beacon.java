/*
 * Beacon record in a scope, identified by its uuid, major and minor values. Equality and hashing
 * both go through a lazily built identifier string, and the LatLng position is also built on first
 * use and then cached. csvExport writes a list of beacons as semicolon-separated rows. The string
 * constants name the serialized properties, and the CRYPTO_ values are the expected crypto labels.
 */
package com.brinovo.android.backspin.common.model;

import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.venue.ScopeModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Describes a beacon.
 */
public class Beacon extends ScopeModel {

    /**
     * Property-name keys, each equal to the name of the matching field.
     */
    public static final String Uuid = "uuid";
    public static final String Major = "major";
    public static final String Minor = "minor";
    public static final String Latitude = "latitude";
    public static final String Longitude = "longitude";
    public static final String LevelNumber = "levelNumber";
    public static final String Name = "name";
    public static final String TxPower = "txPower";
    public static final String Crypto = "crypto";
    public static final String TenantId = "tenantId";
    public static final String Navigation = "navigation";
    @Deprecated
    private int tenantId;
    private int major;
    private int minor;
    private int levelNumber;
    private String name;
    private String uuid;
    private double latitude;
    private double longitude;
    /**
     * Boxed, so an absent transmit power is null rather than 0.
     */
    private Integer txPower;
    private String crypto;
    private boolean navigation;
    /**
     * Cache for getBeaconIdentifier; it stays null until the first call.
     */
    private String beaconIdentifier;
    /**
     * Cache for getLatLng; it stays null until the first call.
     */
    private LatLng latLng;

    /**
     * Create new CSV string, which represents content of the beacon list.
     *
     * @param beacons that are to be exported in CSV format.
     * @return CSV String
     */
    public static String csvExport(final List<Beacon> beacons) {
        StringBuilder stringBuilder = new StringBuilder();
        // Eight columns, each terminated by ';', including after the last one; rows follow the
        // same layout.
        stringBuilder.append("name;description;uuid;level;major;minor;latitude;longitude;\n");

        for (Beacon beacon : beacons) {
            stringBuilder.append(beacon.getName());
            stringBuilder.append(";");
            // The description column is always written empty.
            stringBuilder.append("");
            stringBuilder.append(";");
            stringBuilder.append(beacon.getUuid());
            stringBuilder.append(";");
            stringBuilder.append(beacon.getLevelNumber());
            stringBuilder.append(";");
            stringBuilder.append(beacon.getMajor());
            stringBuilder.append(";");
            stringBuilder.append(beacon.getMinor());
            stringBuilder.append(";");
            // One beacon named A with uuid U, level 2, major 10, minor 5 and position 1.5, 2.5
            // produces the row "A;;U;2;10;5;1.5;2.5;". A null name or uuid is written as "null".
            stringBuilder.append(String.valueOf(beacon.getLatitude()));
            stringBuilder.append(";");
            stringBuilder.append(String.valueOf(beacon.getLongitude()));
            stringBuilder.append(";");
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Compares beacons using beaconIdentifier
     *
     * @param obj object to compare
     * @return true, if beacons have the same beaconIdentifier
     */
    @Override
    public boolean equals(final Object obj) {

        boolean result;
        if (obj != null && obj instanceof Beacon) {
            Beacon otherBeacon = (Beacon) obj;
            // Only the identifier is compared, so beacons with different ids or names but the same
            // uuid, major and minor are equal, and uuid case is ignored.
            result = this.getBeaconIdentifier().equals(otherBeacon.getBeaconIdentifier());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Identifier combining the lowercase {@code uuid}, {@code major} and {@code minor}, separated by {@code "-"}.
     *
     * @return unique beacon identifier
     */
    public String getBeaconIdentifier() {
        if (beaconIdentifier == null) {
            // Built once and kept: a uuid of "ABC" with major 1 and minor 2 gives "abc-1-2". Later
            // setUuid, setMajor or setMinor calls do not change the stored value, and a null uuid
            // throws on the first call.
            beaconIdentifier = uuid.toLowerCase() + "-" + major + "-" + minor;
        }
        return beaconIdentifier;
    }

    @CryptoValues
    public String getCrypto() {
        return crypto;
    }

    public LatLng getLatLng() {
        if (latLng == null) {
            // Built from the current latitude and longitude on the first call only; later
            // setLatitude or setLongitude calls do not change the returned object.
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }

    /**
     * Latitude coordinate of the beacon.
     *
     * @return latitude
     */
    public double getLatitude() {
        return latitude;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * Longitude coordinate of the beacon.
     *
     * @return longitude
     */
    public double getLongitude() {
        return longitude;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    @Deprecated
    public int getTenantId() {
        return tenantId;
    }

    public Integer getTxPower() {
        return txPower;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        // Hashes the same identifier that equals compares, so beacons that are equal always
        // produce the same hash.
        return getBeaconIdentifier().hashCode();
    }

    public boolean isNavigation() {
        return navigation;
    }

    public void setCrypto(@CryptoValues String crypto) {
        this.crypto = crypto;
    }

    /**
     * Latitude coordinate of the beacon.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * Longitude coordinate of the beacon.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
    }

    @Deprecated
    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setTxPower(Integer txPower) {
        this.txPower = txPower;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists the scalar fields except minor and the two cached values.
        return "id=" + id +
                ", tenantId=" + tenantId +
                ", levelNumber=" + levelNumber +
                ", major=" + major +
                ", name=" + name +
                ", uuid=" + uuid +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", txPower=" + txPower +
                ", crypto=" + crypto +
                ", navigation=" + navigation;
    }

    /**
     * Crypto value set.
     */
    public static final String CRYPTO_NONE = "NONE";
    /**
     * Crypto labels that sit alongside CRYPTO_NONE.
     */
    public static final String CRYPTO_V1 = "V1";
    public static final String CRYPTO_V2 = "V2";

    /**
     * Source-retention marker with no members, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CryptoValues {
    }

    /**
     * Property name set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Properties {
    }
}
