/*
 * Maps map positions and indoor levels onto a flat side view of a building, and maps side-view
 * points back to map positions. The constructor parses the level-plan JSON once. It normalises the
 * bearing and builds a line through the centre of the bounding box along that bearing, whose ends
 * are the extrema fields. It also totals the level heights and scales the edge offsets from
 * reference size to view size. Horizontal screen position is the distance of a point's foot on
 * that line (computeXOffset), and vertical position is the band of its level (findLevelInfo);
 * latLngToPoint combines the two. getLevelAt, getCeilingHeightAt and getCameraPosition work from a
 * screen point back to levels and map targets.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.RectF;

import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.cluster.QuadTreeKt;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.MapPointUtil;
import com.brinovo.android.backspin.common.utils.MapUtil;
import com.brinovo.android.backspin.favendomap.BrinovoMapFragment;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DoubleCompanionObject;

public final class SideViewProjection {
    private final BrinovoMapFragment fragment;
    private final JsonObject levelPlans;

    private final SideViewBowPosition bowPosition;
    private final MapCamera camera;

    private final double referenceWidth;
    private final double referenceHeight;
    private final double viewWidth;
    private final double viewHeight;
    /**
     * Set only in the constructor, where it is normalised into [0, 360) degrees, before
     * computeExtremaCoordinates reads it.
     */
    private double bearing;

    /**
     * Sum over all levels of each level's largest ceiling height, in the same plan units as
     * relativeheight.
     */
    private double totalCeilingHeight = 0f;
    /**
     * Building height in plan units including the top and bottom offsets, so viewHeight /
     * scaledTotalHeight gives pixels per plan unit.
     */
    private double scaledTotalHeight;
    /**
     * Offsets are stored in view pixels, converted from the reference size in the constructor.
     */
    private double scaledBottomOffset;
    private double scaledTopOffset;
    private double scaledLeftOffset;
    private double scaledRightOffset;

    /**
     * Ends of the bearing line in max-zoom world coordinates, used by computeXOffset as the line
     * to project onto.
     */
    public WorldMapPoint extremaPoint1;
    public WorldMapPoint extremaPoint2;
    public LatLng extremaCoordinate1;
    public LatLng extremaCoordinate2;
    /**
     * Great-circle length of the bearing line; it is mapped onto the width left between the left
     * and right offsets.
     */
    private double extremaDistance;

    /**
     * The JSON must hold the bearing, bowPosition and four bound keys; a missing one makes get
     * return null and the chained call throw. The bowPosition text must match a
     * SideViewBowPosition constant name, or valueOf throws.
     */
    public SideViewProjection(
            BrinovoMapFragment mapFragment,
            /** The json data of the level plans */
            String json,
            /** The view width */
            double viewWidth,
            /** The view height */
            double viewHeight,
            /** The reference width */
            double referenceWidth,
            /** The reference height */
            double referenceHeight) {
        this.fragment = mapFragment;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.referenceWidth = referenceWidth;
        this.referenceHeight = referenceHeight;
        this.camera = mapFragment.getMapView().getCamera();

        levelPlans = new JsonParser().parse(json).getAsJsonObject();
        // Java's % keeps the sign of the dividend, so a bearing of -90 gives -90 here and becomes
        // 270 below.
        bearing = levelPlans.get(SideViewProjectionKt.getBearingKey()).getAsDouble() % 360f;
        if (bearing < 0) {
            bearing += 360;
        }
        bowPosition = SideViewBowPosition.valueOf(levelPlans.get(SideViewProjectionKt.getBowPositionKey()).getAsString());


        double derivedNorthLatitude = levelPlans.get(SideViewProjectionKt.getNorthLatitudeKey()).getAsDouble();
        double derivedEastLongitude = levelPlans.get(SideViewProjectionKt.getEastLongitudeKey()).getAsDouble();
        LatLng northEast = new LatLng(derivedNorthLatitude, derivedEastLongitude);
        double derivedSouthLatitude = levelPlans.get(SideViewProjectionKt.getSouthLatitudeKey()).getAsDouble();
        double derivedWestLongitude = levelPlans.get(SideViewProjectionKt.getWestLongitudeKey()).getAsDouble();
        LatLng southWest = new LatLng(derivedSouthLatitude, derivedWestLongitude);
        // Must come after bearing is set, because computeExtremaCoordinates reads the bearing
        // field.
        computeExtremaCoordinates(northEast, southWest);

        JsonElement levels = levelPlans.get(SideViewProjectionKt.getLevelsKey());
        if (levels != null) {
            for (JsonElement levelElement : levels.getAsJsonArray()) {
                JsonObject level = levelElement.getAsJsonObject();
                JsonElement levelBounds = level.get(SideViewProjectionKt.getLevelBoundsKey());
                if (levelBounds == null) continue;
                // A level with an empty levelbounds array keeps this -1 and adds -1 to the total.
                double levelCeilingHeight = -1f;
                for (JsonElement levelBoundElement : levelBounds.getAsJsonArray()) {
                    JsonObject levelBound = levelBoundElement.getAsJsonObject();
                    JsonElement ceilingHeightElement = levelBound.get(SideViewProjectionKt.getCeilingHeightKey());
                    // Every bound needs a ceilingheight value, or getAsDouble is called on null.
                    levelCeilingHeight = Math.max(levelCeilingHeight, ceilingHeightElement.getAsDouble());
                }
                totalCeilingHeight += levelCeilingHeight;
            }
        }

        JsonElement derivedBottomOffset = levelPlans.get(SideViewProjectionKt.getBottomOffsetKey());
        // Missing offsets count as 0. For example, a bottomOffset of 50 with referenceHeight 1000
        // and viewHeight 500 gives 25 px.
        scaledBottomOffset = ((derivedBottomOffset != null) ? derivedBottomOffset.getAsDouble() : 0f) / this.referenceHeight * this.viewHeight;
        JsonElement derivedTopOffset = levelPlans.get(SideViewProjectionKt.getTopOffsetKey());
        scaledTopOffset = ((derivedTopOffset != null) ? derivedTopOffset.getAsDouble() : 0f) / this.referenceHeight * this.viewHeight;
        JsonElement derivedLeftOffset = levelPlans.get(SideViewProjectionKt.getLeftOffsetKey());
        scaledLeftOffset = ((derivedLeftOffset != null) ? derivedLeftOffset.getAsDouble() : 0f) / this.referenceWidth * this.viewWidth;
        JsonElement derivedRightOffset = levelPlans.get(SideViewProjectionKt.getRightOffsetKey());
        scaledRightOffset = ((derivedRightOffset != null) ? derivedRightOffset.getAsDouble() : 0f) / this.referenceWidth * this.viewWidth;

        // Offsets are turned from pixels into plan units using totalCeilingHeight over the
        // drawable height. With a ceiling total of 30, viewHeight 500 and both offsets 25, this is
        // 30 + 50 * 30 / 450 = 33.33, so the scale used elsewhere is 500 / 33.33 = 15 px per unit.
        scaledTotalHeight = totalCeilingHeight + (scaledBottomOffset + scaledTopOffset) * (totalCeilingHeight / (viewHeight - scaledBottomOffset - scaledTopOffset));
    }

    /**
     * Computes the two extreme coordinates of the bounding box along the view bearing
     * and their world map points.
     */
    private void computeExtremaCoordinates(LatLng northEast, LatLng southWest) {
        double centerLat = 0.5 * (northEast.getLatitude() + southWest.getLatitude());
        double centerLng = 0.5 * (northEast.getLongitude() + southWest.getLongitude());
        LatLng center = new LatLng(centerLat, centerLng);

        double extremaDist;
        double angle = bearing;
        if (angle < 315f && angle >= 45f && !(angle >= 135f && angle < 225f)) {
            // bearing points roughly east or west: project onto the west edge
            double angleOffset = angle < 135f ? 90f - angle : 270f - angle;
            LatLng c = new LatLng(center.getLatitude(), southWest.getLongitude());
            // Dividing the half-width by cos of the deviation stretches the distance to reach the
            // box edge along the bearing. A bearing of 60 deviates 30 degrees, so a 100 m
            // half-width gives about 115.5 m. The constant is pi/180.
            extremaDist = MapUtil.haversineDistance(c, center) / Math.cos(angleOffset * 0.017453292519943295);
        } else {
            // bearing points roughly north or south: project onto the north edge
            double angleOffset = angle >= 45f ? (angle >= 315f ? 360f : 180f) - angle : angle;
            LatLng c = new LatLng(northEast.getLatitude(), center.getLongitude());
            extremaDist = MapUtil.haversineDistance(c, center) / Math.cos(angleOffset * 0.017453292519943295);
        }
        // A lies ahead along the bearing and B lies behind, each the same distance from the
        // centre.
        LatLng extremaCoordinateA = MapUtil.destinationPoint(center, bearing, extremaDist);
        LatLng extremaCoordinateB = MapUtil.destinationPoint(center, bearing + 180f, extremaDist);

        // radians to degrees
        double bearingAB = MapUtil.initialBearing(extremaCoordinateA, extremaCoordinateB) / 0.017453292519943295;

        // Orders the pair so that going from extremaCoordinate1 to extremaCoordinate2 heads along
        // the bearing, within 5 degrees. Normally the bearing from A to B is opposite the bearing,
        // so B becomes point 1.
        double a = MapUtil.angleDifference(bearingAB, bearing);
        if (Math.abs(a) < 5f) {
            extremaCoordinate1 = extremaCoordinateA;
            extremaCoordinate2 = extremaCoordinateB;
        } else {
            extremaCoordinate1 = extremaCoordinateB;
            extremaCoordinate2 = extremaCoordinateA;
        }
        extremaDistance = MapUtil.haversineDistance(extremaCoordinate1, extremaCoordinate2);
        extremaPoint1 = MapPointUtil.toWorldMapPoint(extremaCoordinate1, QuadTreeKt.getMaxZoom());
        extremaPoint2 = MapPointUtil.toWorldMapPoint(extremaCoordinate2, QuadTreeKt.getMaxZoom());
    }

    /**
     * Returns every level bound whose pixel band contains the point's height. If none contains it,
     * returns only the bound whose nearest edge is closest. Throws NullPointerException when no
     * level has any bounds.
     */
    private List<JsonObject> findLevelBounds(ScreenPoint point) {
        double scale = viewHeight / scaledTotalHeight;
        // Height is measured upward from the bottom of the view, matching the bands computed
        // below.
        double windowPoint = viewHeight - point.getY(); //point.y converted to iOS coordinate style

        // Bottom offset in plan units; with the numbers above, 25 / 15 = 1.667.
        double bottomOfBuilding = scaledBottomOffset / scale;

        List<JsonObject> levelBounds = new ArrayList<>();
        JsonObject closestLevelBound = null;
        double closestDistance = DoubleCompanionObject.INSTANCE.getMAX_VALUE();
        double distY;
        double levelBottom, levelTop;

        JsonElement levels = levelPlans.get(SideViewProjectionKt.getLevelsKey());
        if (levels != null) {
            for (JsonElement levelElement : levels.getAsJsonArray()) {
                JsonObject level = levelElement.getAsJsonObject();
                JsonElement levelBoundsArray = level.get(SideViewProjectionKt.getLevelBoundsKey());
                if (levelBoundsArray == null) continue;
                for (JsonElement levelBoundElement : levelBoundsArray.getAsJsonArray()) {
                    JsonObject levelBound = levelBoundElement.getAsJsonObject();
                    // With relativeheight 10 and ceilingheight 3, the band runs from 11.667 to
                    // 14.667 units, which is 175 to 220 px. A point at y 300 has windowPoint 200
                    // and falls inside.
                    levelBottom = bottomOfBuilding + levelBound.get(SideViewProjectionKt.getRelativeHeightKey()).getAsDouble();
                    levelTop = levelBottom + levelBound.get(SideViewProjectionKt.getCeilingHeightKey()).getAsDouble();

                    // check if it is within the level
                    if (windowPoint >= levelBottom * scale && windowPoint <= levelTop * scale) {
                        levelBounds.add(levelBound);
                    } else if (levelBounds.isEmpty()) {
                        distY = Math.min(Math.abs(windowPoint - levelBottom * scale), Math.abs(windowPoint - levelTop * scale));
                        if (distY < closestDistance) {
                            closestDistance = distY;
                            closestLevelBound = levelBound;
                        }
                    }
                }
            }
        }
        if (levelBounds.isEmpty()) {
            if (closestLevelBound == null) {
                throw new NullPointerException();
            }
            levelBounds.add(closestLevelBound);
        }
        return levelBounds;
    }

    /**
     * Drops a perpendicular from the point onto the bearing line, then scales the foot's distance
     * from extremaCoordinate1 into drawable pixels. For example, 50 m on a 200 m line across 400
     * px gives 100 px. A foot lying behind point 1, which fails the bearing check, gives a
     * negative offset.
     */
    private double computeXOffset(LatLng latLng) {
        WorldMapPoint tempPoint = MapPointUtil.toWorldMapPoint(latLng, QuadTreeKt.getMaxZoom());
        Point lineIntersectionPoint = MapUtil.perpendicularFoot(tempPoint, extremaPoint1, extremaPoint2);
        LatLng s = MapPointUtil.worldToLatLng(new WorldMapPoint(lineIntersectionPoint.getX(), lineIntersectionPoint.getY()), QuadTreeKt.getMaxZoom());
        double b = MapUtil.initialBearing(extremaCoordinate1, s);
        double dist = MapUtil.haversineDistance(s, extremaCoordinate1) / extremaDistance * (viewWidth - scaledRightOffset - scaledLeftOffset);
        double c = MapUtil.angleDifference(b, bearing);
        if (Math.abs(c) < 5f) // check if it is a positive or negative value, 5 degree tolerance
            return dist;
        else
            return -dist;
    }

    /**
     * Uses only the first bound of the first level whose levelNumber matches. It returns the band
     * centre and the floor as y values measured down from the top of the view. With a band of 175
     * to 220 px and viewHeight 500, the centre is 302.5 and the floor is 325. If no level matches,
     * both values are 0. Every level needs a levelNumber, or getAsInt is called on null.
     */
    private LevelInfo findLevelInfo(LatLng latLng, int currentLevel) {
        JsonElement levels = levelPlans.get(SideViewProjectionKt.getLevelsKey());
        if (levels != null) {
            for (JsonElement levelElement : levels.getAsJsonArray()) {
                JsonObject level = levelElement.getAsJsonObject();
                JsonElement levelNum = level.get(SideViewProjectionKt.getLevelNumberKey());
                if (levelNum.getAsInt() != currentLevel) continue;
                JsonElement levelBoundsArray = level.get(SideViewProjectionKt.getLevelBoundsKey());
                if (levelBoundsArray == null) continue;
                for (JsonElement levelBoundElement : levelBoundsArray.getAsJsonArray()) {
                    JsonObject levelBound = levelBoundElement.getAsJsonObject();
                    double scale = viewHeight / scaledTotalHeight;
                    double bottomOfBuilding = scaledBottomOffset / scale;
                    double levelBottom = bottomOfBuilding + levelBound.get(SideViewProjectionKt.getRelativeHeightKey()).getAsDouble();
                    double levelTop = levelBottom + levelBound.get(SideViewProjectionKt.getCeilingHeightKey()).getAsDouble();
                    double scale2 = viewHeight / scaledTotalHeight;
                    double levelCenter = (viewHeight - ((levelBottom + levelTop) * scale2) / 2f);
                    return new LevelInfo(levelCenter, viewHeight - levelBottom * scale2);
                }
            }
        }
        return new LevelInfo(0f, 0f);
    }

    /**
     * The horizontal span is the min and max x of the four camera corners projected onto the side
     * view. The vertical span runs from the current level's floor up by the ceiling height at the
     * bottom-left point, converted to pixels. If the x values are NaN or infinite, the full view
     * width is used.
     */
    public final RectF getViewBounds() {
        int currentLevel = fragment.getCurrentLevelNumber();

        LatLng bottomLeftLatLng = camera.getCornerLatLng(MapCamera.BOTTOM_LEFT);
        Point bottomLeftPoint = latLngToPoint(bottomLeftLatLng, currentLevel);
        LatLng bottomRightLatLng = camera.getCornerLatLng(MapCamera.BOTTOM_RIGHT);
        Point bottomRightPoint = latLngToPoint(bottomRightLatLng, currentLevel);
        LatLng topLeftLatLng = camera.getCornerLatLng(MapCamera.TOP_LEFT);
        Point topLeftPoint = latLngToPoint(topLeftLatLng, currentLevel);
        LatLng topRightLatLng = camera.getCornerLatLng(MapCamera.TOP_RIGHT);
        Point topRightPoint = latLngToPoint(topRightLatLng, currentLevel);

        double xMin = Math.min(Math.min(Math.min(bottomLeftPoint.getX(), bottomRightPoint.getX()), topLeftPoint.getX()), topRightPoint.getX());
        double xMax = Math.max(Math.max(Math.max(bottomLeftPoint.getX(), bottomRightPoint.getX()), topLeftPoint.getX()), topRightPoint.getX());

        LatLng lowerLeft = camera.getCornerLatLng(MapCamera.BOTTOM_LEFT);
        LevelInfo levelInfo = findLevelInfo(lowerLeft, currentLevel);
        double scale = viewHeight / scaledTotalHeight;
        // bottomLeftPoint's y is the current level's band centre, so this reads the ceiling of the
        // band holding that centre.
        double ceiling = getCeilingHeightAt(bottomLeftPoint) * scale;

        if (Double.isNaN(xMax) || Double.isInfinite(xMax)) {
            return new RectF(0f, (float) (levelInfo.getFloor() - ceiling), (float) viewWidth, (float) levelInfo.getFloor());
        } else {
            return new RectF((float) xMin,
                    (float) (levelInfo.getFloor() - ceiling),
                    (float) xMax,
                    (float) levelInfo.getFloor()
            );
        }
    }

    /**
     * Turns a side-view point into a camera target. The level comes from the point's height. The
     * horizontal gap from the projected camera centre is converted to metres and applied from the
     * camera centre, along the bearing or against it. For example, 400 px over 200 m gives 2 px
     * per metre, so a 60 px gap moves 30 m.
     */
    public final CameraPosition getCameraPosition(Point center) {
        int centerLevel = getLevelAt(center);
        LatLng currentTarget = camera.getCenterLatLng();
        Point currentPoint = latLngToPoint(currentTarget, centerLevel);

        double heading = bearing;
        // With the bow on the right, x grows along the bearing, so moving left means going against
        // it. With the bow on the left, the mirror case holds.
        if ((bowPosition == SideViewBowPosition.right && center.getX() < currentPoint.getX())
                || (bowPosition == SideViewBowPosition.left && center.getX() > currentPoint.getX())) {
            heading -= 180f;
        }

        double scale = (viewWidth - scaledRightOffset - scaledLeftOffset) / extremaDistance;
        // Converts pixels back to ground distance with the horizontal scale.
        double distance = Math.abs(center.getX() - currentPoint.getX()) / scale;

        LatLng newTarget = MapUtil.destinationPoint(camera.getCenterLatLng(), heading, distance);

        return CameraPosition.builder().setTarget(new IndoorLocation(newTarget, centerLevel)).build();
    }

    /**
     * Returns the ceiling's height
     *
     * @param point: the point relative to the view
     * @return ceiling height
     */
    public final double getCeilingHeightAt(Point point) {
        double ceilingHeight = 0;

        // Throws NullPointerException from findLevelBounds when no level has any bounds.
        List<JsonObject> levelBounds = findLevelBounds(new ScreenPoint(point.getX(), point.getY()));
        // When bands overlap, the first matching bound is used. The value is in plan units, and
        // callers multiply it by the scale.
        if (levelBounds.size() > 0)
            ceilingHeight = levelBounds.get(0).getAsJsonObject().get(SideViewProjectionKt.getCeilingHeightKey()).getAsDouble();

        return ceilingHeight;
    }

    /**
     * Uses the same band test as findLevelBounds but returns a level number. When several bands
     * contain the point, the last one in JSON order wins. When none contains it, the level with
     * the nearest band edge is returned.
     */
    public final int getLevelAt(Point point) {
        Integer possibleLevel = null;
        Integer closestLevel = null;

        double scale = viewHeight / scaledTotalHeight;
        double windowPoint = viewHeight - point.getY();
        double bottomOfBuilding = scaledBottomOffset / scale;
        double closestDistance = Double.MAX_VALUE;
        double distY;
        double levelBottom, levelTop;

        JsonElement levels = levelPlans.get(SideViewProjectionKt.getLevelsKey());
        // A document without levels returns the sentinel here, without scanning.
        if (levels == null) return -1337;
        for (JsonElement levelElement : levels.getAsJsonArray()) {
            JsonObject level = levelElement.getAsJsonObject();
            JsonElement levelBoundsArray = level.get(SideViewProjectionKt.getLevelBoundsKey());
            if (levelBoundsArray == null) continue;
            for (JsonElement levelboundElement : levelBoundsArray.getAsJsonArray()) {
                JsonObject levelBound = levelboundElement.getAsJsonObject();
                levelBottom = bottomOfBuilding + levelBound.get(SideViewProjectionKt.getRelativeHeightKey()).getAsDouble();
                levelTop = levelBottom + levelBound.get(SideViewProjectionKt.getCeilingHeightKey()).getAsDouble();

                if (windowPoint >= levelBottom * scale && windowPoint <= levelTop * scale) {
                    possibleLevel = level.get(SideViewProjectionKt.getLevelNumberKey()).getAsInt();
                } else if (possibleLevel == null) {
                    distY = Math.min(Math.abs(windowPoint - levelBottom * scale), Math.abs(windowPoint - levelTop * scale));
                    if (distY < closestDistance) {
                        closestLevel = level.get(SideViewProjectionKt.getLevelNumberKey()).getAsInt();
                        closestDistance = distY;
                    }
                }
            }
        }
        // -1337 signals that no level was found
        return possibleLevel != null ? possibleLevel :
                closestLevel != null ? closestLevel : -1337;
    }

    public final Point toPoint(IndoorLocation indoorLocation) {
        return latLngToPoint(indoorLocation.getLatLng(), indoorLocation.getLevel());
    }

    /**
     * With the bow on the left, x is mirrored from the right offset; otherwise it is shifted by
     * the left offset. For example, with viewWidth 500, left 20, right 30 and offset 100, this
     * gives 370 when the bow is on the left and 120 otherwise. y depends only on the level's band
     * centre.
     */
    public final Point latLngToPoint(LatLng latLng, int level) {
        Point point = new ScreenPoint(computeXOffset(latLng), 0);
        point.setX(bowPosition == SideViewBowPosition.left ? (viewWidth - scaledRightOffset - point.getX()) : point.getX() + scaledLeftOffset);
        point.setY(findLevelInfo(latLng, level).getCenter());
        return point;
    }

}
