/*
 * Abstract flat, zoom-scaled marker that keeps a Position and the inherited location in step.
 * setPosition goes through setLocation, which rebuilds the Position around the new location. The
 * rebuilt Position keeps the tag, timestamp, accuracy and movement direction.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.position.model.Position;

public abstract class PositionMarker extends IndoorMarker {

  protected Position position;

  public PositionMarker(Position position) {

    super(position.getIndoorLocation());
    this.position = position;

    scale = .9f;
    flat = true;
    sizeFixed = false;
  }

  public void setPosition(Position position) {

    this.position = position;

    // Automatically updates the indoor-location to the position one.
    setLocation(position.getIndoorLocation());
  }

  public Position getPosition() {
    return position;
  }

  @Override
  public void setLocation(IndoorLocation location) {

    super.setLocation(location);

    // Needs position to be non-null; this override is safe during construction because the super
    // constructor assigns location directly.
    position = new Position(
        position.getTag(),
        location,
        position.getTimestamp(),
        position.getAccuracy(),
        position.getMovementDirection()
    );
  }
}
