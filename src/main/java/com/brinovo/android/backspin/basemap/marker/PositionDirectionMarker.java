/*
 * Abstract flat, zoom-scaled marker that turns with a heading. The constructor and setHeading both
 * store the heading and copy it into the rotation.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.position.model.Position;

public abstract class PositionDirectionMarker extends IndoorMarker {

  protected float heading;

  public PositionDirectionMarker(Position position, float heading) {

    super(position.getIndoorLocation());

    this.heading = heading;
    setRotation(heading);

    scale = 0.95f;
    flat = true;
    sizeFixed = false;
  }

  public void setHeading(float heading) {
    this.heading = heading;
    setRotation(heading);
  }

}
