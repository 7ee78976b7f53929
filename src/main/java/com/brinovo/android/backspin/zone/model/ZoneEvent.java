/*
 * Pairs a zone with one of four types. ZoneWatcher sends ENTER followed by INSIDE when a position
 * first falls in a zone, and EXIT followed by OUTSIDE when it leaves.
 */
package com.brinovo.android.backspin.zone.model;

public class ZoneEvent {
    private Zone zone;
    private Type type;

    public ZoneEvent(Zone zone, Type type) {
        this.zone = zone;
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }


    public Zone getZone() {
        return zone;
    }

    @Override
    public String toString() {
        return "ZoneEvent{" +
                "mZone=" + zone +
                ", mType=" + type +
                "}";
    }


    /**
     * INSIDE and OUTSIDE repeat on every checked position, while ENTER and EXIT mark only the
     * changes.
     */
    public enum Type {
        ENTER,
        EXIT,
        INSIDE,
        OUTSIDE
    }
}
