/*
 * Base for map shapes: the position constructor puts each new shape at altitude 0.2, and the
 * parcel constructor leaves all restored state to MapObject.
 */
package com.brinovo.android.backspin.favendomap.geometry;

import android.os.Parcel;

import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.favendomap.base.MapObject;

public abstract class Geometry extends MapObject {

    public Geometry(WorldMapPoint position) {
        super(position);
        altitude = 0.2f;
    }

    protected Geometry(Parcel source) {
        super(source);
    }
}
