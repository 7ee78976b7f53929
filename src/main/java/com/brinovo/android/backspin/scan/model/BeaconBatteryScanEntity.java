/*
 * Room entity and Gson model recording one battery reading for a beacon identified by uuid, major
 * and minor, with a nullable charge and a UTC timestamp. The no-argument constructor goes through
 * the mask constructor, which swaps in defaults before delegating to the five-argument
 * constructor, so every construction path ends in the same field assignments.
 */
package com.brinovo.android.backspin.scan.model;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class BeaconBatteryScanEntity {
    public BeaconBatteryScanEntity() {
        // Mask 31 sets all five bits, so the result has an empty uuid, zero major and minor, a
        // null charge and a utcTS of -1.
        this(null, 0, 0, null, 0L, 31, null);
    }

    public final Integer getCharge() {
        return this.charge;
    }

    public final int getMajor() {
        return this.major;
    }

    public final int getMinor() {
        return this.minor;
    }

    public final long getUtcTS() {
        return this.utcTS;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setCharge(Integer charge) {
        this.charge = charge;
    }

    public final void setMajor(int major) {
        this.major = major;
    }

    public final void setMinor(int minor) {
        this.minor = minor;
    }

    public final void setUtcTS(long utcTS) {
        this.utcTS = utcTS;
    }

    public final void setUuid(String uuid) {
        // Kotlin's Intrinsics check throws when uuid is null, so the field stays non-null and
        // charge remains the only nullable value.
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    @SerializedName(value="charge")
    private Integer charge;
    @SerializedName(value="major")
    private int major;
    @SerializedName(value="minor")
    private int minor;

    public BeaconBatteryScanEntity(String uuid, int major, int minor, Integer charge, long utcTS) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.charge = charge;
        this.utcTS = utcTS;
    }

    // each set bit of the mask replaces the matching argument with its default value
    public BeaconBatteryScanEntity(String uuid, int major, int minor, Integer charge, long utcTS, int mask, DefaultConstructorMarker marker) {
        // E.g. mask 8 keeps every argument but replaces charge with null.
        this((mask & 1) != 0 ? "" : uuid,
                (mask & 2) != 0 ? 0 : major,
                (mask & 4) != 0 ? 0 : minor,
                (mask & 8) != 0 ? null : charge,
                (mask & 0x10) != 0 ? -1L : utcTS);
    }

    @SerializedName(value="uuid")
    private String uuid;
    @SerializedName(value="utcTS")
    private long utcTS;
}
