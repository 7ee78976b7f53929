/*
 * Abstract marker holding an asset and a highlight flag. It takes its map location from the
 * asset's position once, in the constructor, and scales with zoom at 0.95.
 */
package com.brinovo.android.backspin.basemap.marker;

import com.brinovo.android.backspin.assets.model.Asset;

public abstract class AssetMarker extends IndoorMarker {

  private Asset asset;
  private boolean highlighted;

  public AssetMarker(Asset asset) {

    super(asset.getPosition().getIndoorLocation());
    this.asset = asset;

    sizeFixed = false;
    scale = .95f;
  }

  public final Asset getAsset() {

    return asset;
  }

  /**
   * Only swaps the held asset; the marker location set at construction stays as it was.
   */
  public final void setAsset(Asset asset) {

    this.asset = asset;
  }

  public final boolean isHighlighted() {

    return highlighted;
  }

  public final void setHighlighted(boolean highlighted) {

    this.highlighted = highlighted;
  }
}
