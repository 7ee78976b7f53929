/*
 * Abstract base for objects placed on the map. It holds a world position, an altitude, a Rajawali
 * mesh and visibility and enabled flags, and subclasses supply update(). The parcel form carries
 * only the altitude.
 */
package com.brinovo.android.backspin.favendomap.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.favendomap.helper.RajawaliUtil;

import org.rajawali3d.Object3D;

public abstract class MapObject implements Parcelable {
    protected WorldMapPoint position;
    protected float altitude;
    protected Object3D object3D;
    protected boolean ready;
    private boolean visible;
    protected boolean enabled;

    /**
     * Restores only the altitude that writeToParcel wrote. Unlike the other constructor, this
     * leaves position null and enabled false.
     */
    protected MapObject(Parcel parcel) {
        altitude = parcel.readFloat();
    }

    public MapObject(WorldMapPoint position) {
        this.position = position;
        // New objects start enabled, but visible stays false until setVisible is called.
        this.enabled = true;
    }

    public abstract void update();

    /**
     * Runs one call at a time per object. It hands the material to RajawaliUtil, destroys the
     * mesh, then clears the field, so a repeated call does nothing.
     */
    public synchronized void removeObject() {
        if (getObject3D() != null) {
            RajawaliUtil.removeObject(getObject3D().getMaterial());
            getObject3D().destroy();
            object3D = null;
        }
    }

    public Object3D getObject3D() {
        return object3D;
    }

    public float getAltitude() {
        return altitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only markers answer taps; other objects (overlays, geometries) let the tap reach the map.
     */
    public boolean isClickable() {
        return false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The mesh changes only when one exists and the object is marked visible; otherwise only
        // the flag is stored.
        if(object3D != null && visible) {
            object3D.setVisible(enabled);
        }
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one float, which matches the parcel constructor's single read; any new field must
        // be written and read in the same order.
        dest.writeFloat(altitude);
    }
}
