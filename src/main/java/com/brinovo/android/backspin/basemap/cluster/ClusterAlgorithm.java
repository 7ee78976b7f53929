/*
 * Groups overlapping size-fixed markers into clusters for a given zoom. Markers are wrapped as
 * QuadItems and kept both in a list, which fixes the processing order, and in a QuadTree, which
 * answers area searches. clustersForZoom walks the list, projects each candidate's rectangle
 * through the map fragment into world-map points, searches the tree around that box, and pulls in
 * neighbours whose on-screen overlap with the candidate is large enough, moving a neighbour to a
 * later cluster that is at least as close. The list and the tree must change together, so
 * addMarker, removeMarker and clear each touch both.
 */
package com.brinovo.android.backspin.basemap.cluster;

import android.graphics.Bitmap;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.MapConfig;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Size;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ClusterAlgorithm {
  private final QuadTree quadTree;
  private final List<QuadItem> items;
  private final BaseMapFragment mapFragment;

  public ClusterAlgorithm(BaseMapFragment mapFragment) {
    Intrinsics.checkNotNullParameter(mapFragment, "mapFragment");
    this.mapFragment = mapFragment;
    this.quadTree = new QuadTree();
    this.items = new ArrayList<>();
  }

  /**
   * Example: at 0.5 meters per pixel this gives 60; clustersForZoom converts the result into
   * world-map units for its search margin.
   */
  private final double scaledDistance() {
    return 30 / this.mapFragment.getMetersPerPixel();
  }

  /**
   * Squared Euclidean distance with no square root; in this class it is only compared with other
   * squared distances, where the order matches that of true distances.
   */
  public final double squaredDistance(WorldMapPoint a, WorldMapPoint b) {
    Intrinsics.checkNotNullParameter(a, "a");
    Intrinsics.checkNotNullParameter(b, "b");
    return (a.getX() - b.getX()) * (a.getX() - b.getX()) + (a.getY() - b.getY()) * (a.getY() - b.getY());
  }

  /**
   * A marker already wrapped in the list is ignored, so repeated calls never insert it twice; the
   * check is a linear scan over all items.
   */
  public final void addMarker(IndoorMarker markerToBeClustered) {
    Intrinsics.checkNotNullParameter(markerToBeClustered, "markerToBeClustered");
    Iterable<QuadItem> quadItems = this.items;
    boolean alreadyAdded;

    // The labelled blocks compute alreadyAdded: breaking out of found means a match, while
    // breaking out of notFound, on an empty list or a finished scan, falls through to false.
    found: {
      notFound: {
        if (quadItems instanceof Collection) {
          if (((Collection<?>)quadItems).isEmpty()) {
            break notFound;
          }
        }

        Iterator<QuadItem> iterator = quadItems.iterator();

        while(true) {
          if (!iterator.hasNext()) {
            break notFound;
          }

          QuadItem item = iterator.next();
          if (Intrinsics.areEqual(item.getMarker(), markerToBeClustered)) {
            alreadyAdded = true;
            break found;
          }
        }
      }

      alreadyAdded = false;
    }

    if (!alreadyAdded) {
      QuadItem quadItem = QuadItem.Companion.fromMarker(markerToBeClustered);
      this.quadTree.insert(quadItem);
      this.items.add(quadItem);
    }
  }

  public final boolean removeMarker(IndoorMarker markerNotToBeClustered) {
    Intrinsics.checkNotNullParameter(markerNotToBeClustered, "markerNotToBeClustered");
    // Removal goes by equality with a QuadItem freshly built from the marker; the returned flag is
    // the quad tree's answer, which ClusterManager.showMarker uses to decide whether the marker
    // needs resetting.
    QuadItem quadItem = QuadItem.Companion.fromMarker(markerNotToBeClustered);
    this.items.remove(quadItem);
    return this.quadTree.remove(quadItem);
  }

  /**
   * Builds the marker's on-screen rectangle and its four corners in world-map coordinates at the
   * quad tree's maximum zoom; returns null as soon as any corner cannot be converted back from the
   * screen.
   */
  public final CornerPositions getCornerPositions(IndoorMarker marker) {
    Intrinsics.checkNotNullParameter(marker, "marker");
    // Markers without a bitmap are treated as 50 by 50 pixels.
    double width = ClusteringKt.getDefaultWidth();
    double height = ClusteringKt.getDefaultHeight();
    if (marker.getBitmap() != null) {
        Bitmap bitmap = marker.getBitmap();
        Intrinsics.checkNotNullExpressionValue(bitmap, "marker.bitmap");
        double bitmapWidth = (double)bitmap.getWidth();
        Bitmap bitmap2 = marker.getBitmap();
        Intrinsics.checkNotNullExpressionValue(bitmap2, "marker.bitmap");
        double bitmapHeight = (double)bitmap2.getHeight();
        width = bitmapWidth;
        height = bitmapHeight;
    }

    double anchorX = marker.getAnchorX();
    double anchorY = marker.getAnchorY();
    // Anchor values are fractions of the marker size: with anchor (0.5, 1.0), a 40 by 60 bitmap
    // and the location at screen point (200, 300), the top-left corner becomes (180, 240).
    Point anchor = new Point(anchorX, anchorY);
    IndoorLocation location = marker.getLocation();
    Intrinsics.checkNotNullExpressionValue(location, "marker.location");
    // The screen point returned here is modified in place below and is also returned as the
    // top-left screen corner of the result.
    ScreenPoint topLeftScreenPoint = this.mapFragment.toScreenPoint(location.getLatLng()).toScreenPoint();
    Intrinsics.checkNotNullExpressionValue(topLeftScreenPoint, "topLeftScreenPoint");
    // shift the marker's anchor point to its top left corner
    topLeftScreenPoint.setY(topLeftScreenPoint.getY() - anchor.getY() * height);
    topLeftScreenPoint.setX(topLeftScreenPoint.getX() - anchor.getX() * width);
    LatLng topLeftLatLng = this.mapFragment.fromScreenPoint(topLeftScreenPoint);
    if (topLeftLatLng == null) {
        return null;
    } else {
        WorldMapPoint topLeftItemPoint = MapPointUtil.toWorldMapPoint(topLeftLatLng, QuadTreeKt.getMaxZoom());
        // The remaining corners follow clockwise from the top-left; in the example above they are
        // (220, 240), (220, 300) and (180, 300), with screen y growing downward.
        ScreenPoint topRightScreenPoint = new ScreenPoint(topLeftScreenPoint.getX() + width, topLeftScreenPoint.getY());
        LatLng topRightLatLng = this.mapFragment.fromScreenPoint(topRightScreenPoint);
        if (topRightLatLng == null) {
            return null;
        } else {
            WorldMapPoint topRightItemPoint = MapPointUtil.toWorldMapPoint(topRightLatLng, QuadTreeKt.getMaxZoom());
            ScreenPoint bottomRightScreenPoint = new ScreenPoint(topRightScreenPoint.getX(), topRightScreenPoint.getY() + height);
            LatLng bottomRightLatLng = this.mapFragment.fromScreenPoint(bottomRightScreenPoint);
            if (bottomRightLatLng == null) {
                return null;
            } else {
                WorldMapPoint bottomRightItemPoint = MapPointUtil.toWorldMapPoint(bottomRightLatLng, QuadTreeKt.getMaxZoom());
                ScreenPoint bottomLeftScreenPoint = new ScreenPoint(bottomRightScreenPoint.getX() - width, bottomRightScreenPoint.getY());
                LatLng bottomLeftLatLng = this.mapFragment.fromScreenPoint(bottomLeftScreenPoint);
                if (bottomLeftLatLng == null) {
                    return null;
                } else {
                    WorldMapPoint bottomLeftItemPoint = MapPointUtil.toWorldMapPoint(bottomLeftLatLng, QuadTreeKt.getMaxZoom());
                    Intrinsics.checkNotNullExpressionValue(topLeftItemPoint, "topLeftItemPoint");
                    Intrinsics.checkNotNullExpressionValue(topRightItemPoint, "topRightItemPoint");
                    Intrinsics.checkNotNullExpressionValue(bottomRightItemPoint, "bottomRightItemPoint");
                    Intrinsics.checkNotNullExpressionValue(bottomLeftItemPoint, "bottomLeftItemPoint");
                    Size markerSize = new Size(width, height);
                    return new CornerPositions(topLeftItemPoint, topRightItemPoint, bottomRightItemPoint, bottomLeftItemPoint, topLeftScreenPoint, topRightScreenPoint, bottomRightScreenPoint, bottomLeftScreenPoint, markerSize);
                }
            }
        }
    }
  }

  public final BaseMapFragment getMapFragment() {
    return this.mapFragment;
  }

  public final void clear() {
      this.quadTree.clear();
      this.items.clear();
  }

  /**
   * True for markers whose size is not fixed; such markers never join another cluster and always
   * form a cluster of their own.
   */
  public final boolean isExcluded(IndoorMarker clusterItemModel) {
      Intrinsics.checkNotNullParameter(clusterItemModel, "clusterItemModel");
      return clusterItemModel.isSizeFixed() ^ true;
  }

  /**
   * Returns one ClusterItem for each standalone marker or cluster root, in processing order.
   */
  public final Set<ClusterItem> clustersForZoom(float zoom) {
    Set<ClusterItem> clusterItems = new LinkedHashSet<>();
    // Map width in pixels at this zoom: for zoom 3 this is 2^2 * 256 = 1024.
    double mapWidth = Math.pow((double)2.0F, (double)zoom - (double)1.0F) * 256;
    // Converts the pixel margin from scaledDistance into world-map units by the ratio of world
    // size to map width; the searched box is later grown by half of it on every side.
    double searchSize = this.scaledDistance() * QuadTreeKt.getWorldSize() / mapWidth;
    MapConfig mapConfig = this.mapFragment.getMapConfig();
    Intrinsics.checkNotNullExpressionValue(mapConfig, "mapFragment.mapConfig");
    // Within 0.001 of the configured maximum zoom no clustering happens, and every marker becomes
    // its own cluster.
    boolean atZoomLimit = Math.abs((double)zoom - (double)mapConfig.getMaxZoomLimit()) < 1.0E-3;
    Set<QuadItem> visited = new LinkedHashSet<>();
    // smallest distance to a cluster candidate found so far, keyed by marker hash code
    Map<Integer, Double> distances = new LinkedHashMap<>();
    // cluster that currently contains a marker, keyed by marker hash code
    Map<Integer, ClusterItem> clustersByMarker = new LinkedHashMap<>();

    // items with a z-index of 1 come first
    List<QuadItem> sortedItems = (List<QuadItem>) CollectionsKt.sortedWith((Iterable) CollectionsKt.toList((Iterable) this.items), new Comparator<QuadItem>() {
        // compareValues orders false before true, so passing b's flag first puts items with
        // z-index 1 ahead; the sort is stable, so within each group the order from sortItems is
        // kept.
        @Override
        public final int compare(QuadItem a, QuadItem b) {
          return ComparisonsKt.compareValues(b.getMarker().getZIndex() == 1, a.getMarker().getZIndex() == 1);
        }
     });

    for (QuadItem candidate : sortedItems) {
        boolean include = atZoomLimit || this.isExcluded(candidate.getMarker());
        List<QuadItem> searchResults = new ArrayList<>();
        ScreenPoint topLeftScreenPoint = new ScreenPoint(0.0D, 0.0D);
        ScreenPoint bottomRightScreenPoint = new ScreenPoint(0.0D, 0.0D);
        double defaultWidth = ClusteringKt.getDefaultWidth();
        double defaultHeight = ClusteringKt.getDefaultHeight();
        double candidateSize = defaultWidth * defaultHeight;
        if (!include) {
            // A size-fixed marker already taken by an earlier cluster does not start one of its
            // own.
            if (visited.contains(candidate)) {
                continue;
            }

            // Candidate area in pixels, from its bitmap or the 50 by 50 default; it is part of the
            // overlap ratio below.
            if (candidate.getMarker().getBitmap() != null) {
                Bitmap bitmap = candidate.getMarker().getBitmap();
                Intrinsics.checkNotNullExpressionValue(bitmap, "candidate.marker.bitmap");
                double bitmapWidth = (double)bitmap.getWidth();
                Bitmap bitmap2 = candidate.getMarker().getBitmap();
                Intrinsics.checkNotNullExpressionValue(bitmap2, "candidate.marker.bitmap");
                double bitmapHeight = (double)bitmap2.getHeight();
                candidateSize = bitmapWidth * bitmapHeight;
            }

            CornerPositions candidatePositions = this.getCornerPositions(candidate.getMarker());
            // A candidate whose corners cannot be projected is left out of the result entirely.
            if (candidatePositions == null) {
                continue;
            }

            topLeftScreenPoint = candidatePositions.getTopLeftScreenPoint();
            bottomRightScreenPoint = candidatePositions.getBottomRightScreenPoint();
            // Taking the minimum and maximum over all four corners gives an axis-aligned box that
            // covers them whatever their order.
            double candidateMinY = Math.min(Math.min(Math.min(candidatePositions.getTopLeftItemPoint().getY(), candidatePositions.getTopRightItemPoint().getY()), candidatePositions.getBottomRightItemPoint().getY()), candidatePositions.getBottomLeftItemPoint().getY());
            double candidateMaxY = Math.max(Math.max(Math.max(candidatePositions.getTopLeftItemPoint().getY(), candidatePositions.getTopRightItemPoint().getY()), candidatePositions.getBottomRightItemPoint().getY()), candidatePositions.getBottomLeftItemPoint().getY());
            double candidateMinX = Math.min(Math.min(Math.min(candidatePositions.getTopLeftItemPoint().getX(), candidatePositions.getTopRightItemPoint().getX()), candidatePositions.getBottomRightItemPoint().getX()), candidatePositions.getBottomLeftItemPoint().getX());
            double candidateMaxX = Math.max(Math.max(Math.max(candidatePositions.getTopLeftItemPoint().getX(), candidatePositions.getTopRightItemPoint().getX()), candidatePositions.getBottomRightItemPoint().getX()), candidatePositions.getBottomLeftItemPoint().getX());
            TreeBounds searchArea = new TreeBounds(candidateMinX - searchSize / (double)2.0F, candidateMinY - searchSize / (double)2.0F, candidateMaxX + searchSize / (double)2.0F, candidateMaxY + searchSize / (double)2.0F);
            searchResults = this.quadTree.search(searchArea);
            // only the candidate itself was found
            if (searchResults.size() == 1) {
                include = true;
            }
        }

        // A standalone marker gets distance 0, so any later candidate that is farther from it
        // skips it.
        if (include) {
            clusterItems.add(new ClusterItem(candidate));
            visited.add(candidate);
            distances.put(candidate.getMarker().hashCode(), 0.0D);
        } else {
            // The candidate becomes the cluster's root; search results join only if they pass the
            // checks below.
            ClusterItem currentCluster = new ClusterItem(candidate);
            clusterItems.add(currentCluster);
            int index = 0;

            while (index < searchResults.size()) {
                QuadItem entry = searchResults.get(index);
                IndoorMarker entryItemMarker = entry.getMarker();
                if (this.isExcluded(entryItemMarker) || Intrinsics.areEqual(entry, candidate)) {
                    index++;
                    continue;
                }

                CornerPositions entryPositions = this.getCornerPositions(entryItemMarker);
                if (entryPositions == null) {
                    index++;
                    continue;
                }

                ScreenPoint entryTopLeftScreenPoint = entryPositions.getTopLeftScreenPoint();
                ScreenPoint entryBottomRightScreenPoint = entryPositions.getBottomRightScreenPoint();
                // The entry's distance to the candidate is the smallest squared distance from any
                // of the entry's four world-map corners to the candidate's quad point.
                double topLeftDistance = this.squaredDistance(entryPositions.getTopLeftItemPoint(), candidate.getPoint());
                double topRightDistance = this.squaredDistance(entryPositions.getTopRightItemPoint(), candidate.getPoint());
                double bottomRightDistance = this.squaredDistance(entryPositions.getBottomRightItemPoint(), candidate.getPoint());
                double bottomLeftDistance = this.squaredDistance(entryPositions.getBottomLeftItemPoint(), candidate.getPoint());
                double minDistance = Math.min(Math.min(Math.min(topLeftDistance, topRightDistance), bottomRightDistance), bottomLeftDistance);
                // Equal distances do not count as closer, so on a tie the later candidate takes
                // the entry over.
                Double previousDistance = distances.get(entry.getMarker().hashCode());
                // the entry already belongs to a closer cluster
                if (previousDistance != null && previousDistance < minDistance) {
                    index++;
                    continue;
                }

                MapConfig entryMapConfig = this.mapFragment.getMapConfig();
                Intrinsics.checkNotNullExpressionValue(entryMapConfig, "mapFragment.mapConfig");
                float smoothing = entryMapConfig.getSmoothing();
                // A smoothing of zero or less joins every remaining neighbour regardless of
                // overlap.
                boolean addToCluster = smoothing <= (float) 0;
                if (!addToCluster) {
                    // Overlap is measured in screen pixels between the entry's and the candidate's
                    // rectangles, then divided by the sum of both areas. Example: two 50 by 50
                    // markers overlapping by 25 by 50 give 1250 / 5000 = 0.25, which joins with
                    // smoothing 0.2 but not with 0.3.
                    double intersectionArea = this.overlapArea(entryTopLeftScreenPoint, entryBottomRightScreenPoint, topLeftScreenPoint, bottomRightScreenPoint);
                    if (intersectionArea > (double) 0) {
                        addToCluster = intersectionArea / (entryPositions.getMarkerSize().getWidth() * entryPositions.getMarkerSize().getHeight() + candidateSize) > smoothing;
                    } else {
                        addToCluster = false;
                    }
                }

                if (addToCluster) {
                    // To move the entry, it is first taken out of the cluster that held it, then
                    // its new distance and cluster are recorded.
                    if (previousDistance != null) {
                        ClusterItem previousCluster = clustersByMarker.get(entry.getMarker().hashCode());
                        if (previousCluster == null) {
                            Intrinsics.throwNpe();
                        }

                        previousCluster.removeItem(entry);
                    }

                    distances.put(entry.getMarker().hashCode(), minDistance);
                    clustersByMarker.put(entry.getMarker().hashCode(), currentCluster);
                    currentCluster.addItem(entry);
                } else {
                    // Dropping the rejected entry from searchResults keeps it out of visited, so
                    // it can still start or join another cluster; stepping the index back offsets
                    // the increment below, so the next element is not skipped.
                    searchResults.remove(index);
                    index--;
                }

                index++;
            }

            // Every entry still in searchResults becomes visited, including the candidate and the
            // entries skipped above, so no size-fixed one among them starts a cluster of its own
            // later.
            visited.addAll(searchResults);
        }
    }

    return clusterItems;
  }

  /**
   * Orders the stored items with the map fragment's marker comparator; clustersForZoom copies this
   * order before its own stable z-index sort, so this must run first for the comparator order to
   * take effect.
   */
  public final void sortItems() {
    CollectionsKt.sortWith(this.items, new Comparator<QuadItem>() {
       @Override
       public final int compare(QuadItem a, QuadItem b) {
         return ClusterAlgorithm.this.getMapFragment().getMarkerComparator().compare(a.getMarker(), b.getMarker());
       }
    });
  }

  /**
   * Intersection area of two rectangles given by top-left and bottom-right corners, with y growing
   * downward. Separated rectangles give 0, and so do touching edges, because one side length is
   * zero. Example: (0,0)-(50,50) and (25,10)-(75,60) overlap by 25 * 40 = 1000.
   */
  public final double overlapArea(Point r1TopLeft, Point r1BottomRight, Point r2TopLeft, Point r2BottomRight) {
      Intrinsics.checkNotNullParameter(r1TopLeft, "r1TopLeft");
      Intrinsics.checkNotNullParameter(r1BottomRight, "r1BottomRight");
      Intrinsics.checkNotNullParameter(r2TopLeft, "r2TopLeft");
      Intrinsics.checkNotNullParameter(r2BottomRight, "r2BottomRight");
      if (!(r1BottomRight.getX() < r2TopLeft.getX()) && !(r1TopLeft.getX() > r2BottomRight.getX())) {
          if (!(r1BottomRight.getY() < r2TopLeft.getY()) && !(r1TopLeft.getY() > r2BottomRight.getY())) {
              double dx = Math.min(r1BottomRight.getX(), r2BottomRight.getX()) - Math.max(r1TopLeft.getX(), r2TopLeft.getX());
              double dy = Math.min(r1BottomRight.getY(), r2BottomRight.getY()) - Math.max(r1TopLeft.getY(), r2TopLeft.getY());
              return dx * dy;
          } else {
              return 0.0D;
          }
      } else {
          return 0.0D;
      }
  }
}
