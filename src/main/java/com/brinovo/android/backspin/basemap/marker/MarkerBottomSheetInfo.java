/*
 * Immutable title and subtitle pair attached to markers; the constructor takes both as given, null
 * included.
 */
package com.brinovo.android.backspin.basemap.marker;

public final class MarkerBottomSheetInfo {
  private String title;
  private String subtitle;

  public MarkerBottomSheetInfo(String title, String subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final String getTitle() {
    return title;
  }
}
