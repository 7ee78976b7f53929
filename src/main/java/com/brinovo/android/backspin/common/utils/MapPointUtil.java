/*
 * Converts between latitude/longitude, Mercator-style world map coordinates scaled by 2^zoom, and
 * screen pixels, for a camera tilted by one angle about the X axis and turned by another about the
 * Z axis. toWorldMapPoint and worldToLatLng are inverses up to rounding, built on
 * mercatorX/mercatorY and their reverse formulas. worldToScreen rotates a world offset and applies
 * a perspective divide. screenToWorld goes the other way through inverseProjectVector and
 * forwardProjectVector, and screenPointRay turns its result into a ray from a given center. The
 * class holds no state, and every method is static and builds its matrices on each call.
 */
package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.GroundDistance;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.Ray;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;
import com.brinovo.android.backspin.common.model.position.WorldMapPoint;
import com.brinovo.android.backspin.common.utils.math.Matrix;
import com.brinovo.android.backspin.common.utils.math.MatrixMathematics;
import com.brinovo.android.backspin.common.utils.math.NoSquareException;

import java.lang.reflect.Array;

/**
 * Util class to do geographic calculations, such as translation between different map location
 * representations and distance calculations
 */
public class MapPointUtil {
    /**
     * Builds the rotation Rx(alpha)·Rz(gamma) from the passed sines and cosines and inverts it. It
     * then solves in closed form for y using the bottom row (a, b, c) of the inverse; z follows as
     * focalLength·y/yScreen and x as −z·x/focalLength. Returns null when inverse throws
     * NoSquareException.
     */
    private static Vector3D inverseProjectVector(double x, double y, double focalLength, double sinAlpha, double cosAlpha, double sinGamma, double cosGamma, double phi0XComponent, double phi0YComponent, double phi0ZComponent) {
        double[][] rotateXAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateXAxisMatrixValues[0][0] = 1.0;
        rotateXAxisMatrixValues[0][1] = 0.0;
        rotateXAxisMatrixValues[0][2] = 0.0;
        rotateXAxisMatrixValues[1][0] = 0.0;
        rotateXAxisMatrixValues[1][1] = cosAlpha;
        rotateXAxisMatrixValues[1][2] = sinAlpha;
        rotateXAxisMatrixValues[2][0] = 0.0;
        rotateXAxisMatrixValues[2][1] = -sinAlpha;
        rotateXAxisMatrixValues[2][2] = cosAlpha;
        Matrix rotateXAxisMatrix = new Matrix(rotateXAxisMatrixValues);
        double[][] rotateZAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateZAxisMatrixValues[0][0] = cosGamma;
        rotateZAxisMatrixValues[0][1] = sinGamma;
        rotateZAxisMatrixValues[0][2] = 0.0;
        rotateZAxisMatrixValues[1][0] = -sinGamma;
        rotateZAxisMatrixValues[1][1] = cosGamma;
        rotateZAxisMatrixValues[1][2] = 0.0;
        rotateZAxisMatrixValues[2][0] = 0.0;
        rotateZAxisMatrixValues[2][1] = 0.0;
        rotateZAxisMatrixValues[2][2] = 1.0;
        Matrix rotateZAxisMatrix = new Matrix(rotateZAxisMatrixValues);
        // Order matters: when this matrix multiplies a column vector, the Z-axis turn applies
        // first and the X-axis tilt second.
        Matrix rotation = MatrixMathematics
                .multiply(rotateXAxisMatrix, rotateZAxisMatrix);
        Matrix rotationInv;
        try {
            rotationInv = MatrixMathematics.inverse(rotation);
        } catch (NoSquareException ex) {
            ex.printStackTrace();
            return null;
        }
        double a = rotationInv.get(2, 0);
        double b = rotationInv.get(2, 1);
        double c = rotationInv.get(2, 2);
        double parameter = (focalLength * (a - c));
        double quadra = focalLength * focalLength * (1 - c / a);
        double yComponent = ((y * x) / quadra + y * phi0ZComponent / parameter)
                / (1 - b * y / parameter);
        // A y of 0 makes the y component 0 and this division 0/0, so z and x come out NaN.
        double zComponent = focalLength * yComponent / y;
        double xComponent = x / focalLength * -zComponent;
        Vector3D result = new Vector3D(xComponent, yComponent,
                zComponent);
        return result;
    }

    /**
     * Unboxes zoom, phi0, phi and gamma, so a null among them throws NullPointerException. The
     * focal length is fixed at 21.0 on this path. The resulting world point becomes an offset from
     * focalPoint, with Y flipped, on the z = 0 plane.
     */
    public static Ray screenPointRay(ScreenPoint screenPoint, WorldMapPoint focalPoint,
                                     ScreenPoint mapSize, Vector3D worldCenterPosition,
                                     WorldMapPoint worldCenterMapPoint, Double phi0, Float zoom,
                                     Double phi, Double gamma) {
        double focalLength = 21.0;
        Point screenVector = vectorBetween(
                focalPoint,
                screenToWorld(focalLength, mapSize, focalPoint, worldCenterMapPoint, phi0,
                        screenPoint, zoom, gamma, phi));
        Vector3D screenPosition = new Vector3D(screenVector.getX(), -screenVector.getY(), 0.0);
        Vector3D rayVector = new Vector3D(screenPosition.getX() - worldCenterPosition.getX(),
                screenPosition.getY() - worldCenterPosition.getY(),
                screenPosition.getZ() - worldCenterPosition.getZ());
        // Adding rayVector back onto worldCenterPosition reproduces screenPosition up to rounding.
        // The ray therefore runs from worldCenterPosition through the screen point on the z = 0
        // plane.
        Vector3D raySamplePoint = new Vector3D(worldCenterPosition.getX() + rayVector.getX(),
                worldCenterPosition.getY() + rayVector.getY(),
                worldCenterPosition.getZ() + rayVector.getZ());
        return new Ray(worldCenterPosition, raySamplePoint);
    }

    /**
     * Returns p + R⁻¹·(x, y, focalLength), where p is the (phi0X, phi0Y, phi0Z) vector and R =
     * Rx(alpha)·Rz(gamma). For example, with alpha = gamma = 0, R is the identity and the result
     * is simply p + (x, y, focalLength).
     */
    private static Vector3D forwardProjectVector(double x, double y, double focalLength, double sinAlpha, double cosAlpha, double sinGamma, double cosGamma, double phi0XComponent, double phi0YComponent, double phi0ZComponent) {
        double[][] rotateXAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateXAxisMatrixValues[0][0] = 1.0;
        rotateXAxisMatrixValues[0][1] = 0.0;
        rotateXAxisMatrixValues[0][2] = 0.0;
        rotateXAxisMatrixValues[1][0] = 0.0;
        rotateXAxisMatrixValues[1][1] = cosAlpha;
        rotateXAxisMatrixValues[1][2] = sinAlpha;
        rotateXAxisMatrixValues[2][0] = 0.0;
        rotateXAxisMatrixValues[2][1] = -sinAlpha;
        rotateXAxisMatrixValues[2][2] = cosAlpha;
        Matrix rotateXAxisMatrix = new Matrix(rotateXAxisMatrixValues);
        double[][] rotateZAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateZAxisMatrixValues[0][0] = cosGamma;
        rotateZAxisMatrixValues[0][1] = sinGamma;
        rotateZAxisMatrixValues[0][2] = 0.0;
        rotateZAxisMatrixValues[1][0] = -sinGamma;
        rotateZAxisMatrixValues[1][1] = cosGamma;
        rotateZAxisMatrixValues[1][2] = 0.0;
        rotateZAxisMatrixValues[2][0] = 0.0;
        rotateZAxisMatrixValues[2][1] = 0.0;
        rotateZAxisMatrixValues[2][2] = 1.0;
        Matrix rotateZAxisMatrix = new Matrix(rotateZAxisMatrixValues);
        Matrix rotation = MatrixMathematics
                .multiply(rotateXAxisMatrix, rotateZAxisMatrix);
        Matrix rotationInv;
        try {
            rotationInv = MatrixMathematics.inverse(rotation);
        } catch (NoSquareException ex) {
            ex.printStackTrace();
            rotationInv = null;
        }
        double[][] vectorPattern = (double[][]) Array.newInstance(double.class, 3, 1);
        vectorPattern[0][0] = phi0XComponent;
        vectorPattern[1][0] = phi0YComponent;
        vectorPattern[2][0] = phi0ZComponent;
        Matrix vector = new Matrix(vectorPattern);
        // p is rotated forward first, so x, y and focalLength are added in the rotated frame
        // before the inverse brings the sum back.
        vector = MatrixMathematics.multiply(rotation, vector);
        vectorPattern = (double[][]) Array.newInstance(double.class, 3, 1);
        vectorPattern[0][0] = vector.get(0, 0) + x;
        vectorPattern[1][0] = vector.get(1, 0) + y;
        vectorPattern[2][0] = vector.get(2, 0) + focalLength;
        vector = new Matrix(vectorPattern);
        vector = MatrixMathematics.multiply(rotationInv, vector);
        Vector3D result = new Vector3D(vector.get(0, 0), vector.get(1, 0),
                vector.get(2, 0));
        return result;
    }

    /**
     * Splits the circumference c at phi0 (degrees) and zoom by the angle phi (radians): horizontal
     * = sin(phi) * c, altitude = sqrt(c² - horizontal²) = |cos(phi)| * c. For example, phi = π/6
     * gives about 0.5c and 0.866c. Altitude is never negative.
     */
    public static GroundDistance groundDistance(double phi0, double zoom, double phi) {
        double circumferenceAtGroundDistance = circumferenceAtLatitude(phi0, zoom);
        double horizontalComponent = Math.sin(phi) * circumferenceAtGroundDistance;
        double altitude = Math.sqrt(Math.pow(circumferenceAtGroundDistance, 2) -
                Math.pow(horizontalComponent, 2));
        return new GroundDistance(altitude, horizontalComponent);
    }

    /**
     * The projected point has firstPoint's latitude and secondPoint's longitude, so the leg
     * measured from secondPoint runs along secondPoint's meridian. The LatLng.distanceTo result is
     * scaled linearly by zoom.
     */
    public static double distanceAlongLatitudeB(LatLng firstPoint, LatLng secondPoint, double zoom) {
        LatLng secondPointProjected = new LatLng(firstPoint.getLatitude(),
                secondPoint.getLongitude());
        return zoom * secondPoint.distanceTo(secondPointProjected);
    }

    public static double circumferenceAtLatitude(double phi0, double zoom) {
        // cosine of the latitude times the earth's circumference at the equator in meters
        double earthCircumferenceMeasure = Math.cos(phi0 * 0.017453292519943295)
                * 4.007501668557849E07;
        // Each zoom step halves the value: latitude 0 (in degrees) gives about 40,075,017 m at
        // zoom 0 and about 20,037,508 m at zoom 1.
        return earthCircumferenceMeasure / Math.pow(2, zoom);
    }

    /**
     * Uses the same projected corner as distanceAlongLatitudeB but measures from firstPoint, so
     * this leg lies along firstPoint's latitude. Together the two split an offset into east-west
     * and north-south parts.
     */
    public static double distanceAlongLatitudeA(LatLng firstPoint, LatLng secondPoint, double zoom) {
        LatLng secondPointProjected = new LatLng(firstPoint.getLatitude(),
                secondPoint.getLongitude());
        return zoom * firstPoint.distanceTo(secondPointProjected);
    }

    /**
     * Since sin(gamma − π) = −sin gamma and cos(gamma − π) = −cos gamma, x grows by
     * distance·focalLength·sin gamma and y by distance·focalLength·cos gamma, while z is
     * altitude·focalLength. With gamma = 0 only y moves.
     */
    public static Vector3D groundOffsetPoint3D(double focalLength, WorldMapPoint focalPoint,
                                               double zoom, double phi0, double gamma, double phi) {
        GroundDistance groundDistance = groundDistance(zoom, phi0, phi);
        double focalPointX = focalPoint.getX() - (groundDistance.getDistance() * focalLength)
                * Math.sin(gamma - Math.PI);
        double focalPointY = focalPoint.getY() - (groundDistance.getDistance() * focalLength)
                * Math.cos(gamma - Math.PI);
        double focalPointZ = groundDistance.getAltitude() * focalLength;
        return new Vector3D(focalPointX, focalPointY, focalPointZ);
    }

    /**
     * Offset from origin to latLng's world map point at the same zoom; a point lying 5 units
     * further along X than origin gives (5, 0).
     */
    public static OpenGlPoint toOpenGlPoint(WorldMapPoint origin, LatLng latLng, double zoom) {
        return vectorBetween(origin,
                toWorldMapPoint(latLng, zoom));
    }

    /**
     * Normalizes by focalLength both the camera offset from groundOffsetPoint3D and the target's
     * offset from focalPoint (placed at zoomSource), then flips Y. It rotates the result by
     * Rx(phi)·Rz(gamma) and divides by the rotated depth d for perspective. A point whose rotated
     * x and y are 0 lands at the screen center; d = 0 gives infinite or NaN coordinates.
     */
    public static ScreenPoint worldToScreen(ScreenPoint mapSize, double focalLength,
                                            WorldMapPoint focalPoint, LatLng latLng,
                                            WorldMapPoint origin, double zoom,
                                            double zoomSource, double phi0,
                                            double gamma, double phi) {
        double metersInPixel = pixelsPerMeter(zoom, phi0);
        Vector3D translation = groundOffsetPoint3D(focalLength, origin, zoom, phi0, gamma,
                phi);
        translation = new Vector3D(-(translation.getX() - focalPoint.getX()) / focalLength,
                -(translation.getY() - focalPoint.getY()) / focalLength,
                translation.getZ() / focalLength);
        Point worldPoint = vectorBetween(focalPoint,
                toWorldMapPoint(latLng, zoomSource));
        Vector3D worldVector = new Vector3D((worldPoint.getX() / focalLength + translation.getX()),
                -(worldPoint.getY() / focalLength + translation.getY()),
                -translation.getZ());
        double sinAlpha = Math.sin(phi);
        double cosAlpha = Math.cos(phi);
        double sinGamma = Math.sin(gamma);
        double cosGamma = Math.cos(gamma);
        double[][] rotateXAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateXAxisMatrixValues[0][0] = 1.0;
        rotateXAxisMatrixValues[0][1] = 0.0;
        rotateXAxisMatrixValues[0][2] = 0.0;
        rotateXAxisMatrixValues[1][0] = 0.0;
        rotateXAxisMatrixValues[1][1] = cosAlpha;
        rotateXAxisMatrixValues[1][2] = sinAlpha;
        rotateXAxisMatrixValues[2][0] = 0.0;
        rotateXAxisMatrixValues[2][1] = -sinAlpha;
        rotateXAxisMatrixValues[2][2] = cosAlpha;
        Matrix rotateXAxisMatrix = new Matrix(rotateXAxisMatrixValues);
        double[][] rotateZAxisMatrixValues = (double[][]) Array.newInstance(double.class, 3, 3);
        rotateZAxisMatrixValues[0][0] = cosGamma;
        rotateZAxisMatrixValues[0][1] = sinGamma;
        rotateZAxisMatrixValues[0][2] = 0.0;
        rotateZAxisMatrixValues[1][0] = -sinGamma;
        rotateZAxisMatrixValues[1][1] = cosGamma;
        rotateZAxisMatrixValues[1][2] = 0.0;
        rotateZAxisMatrixValues[2][0] = 0.0;
        rotateZAxisMatrixValues[2][1] = 0.0;
        rotateZAxisMatrixValues[2][2] = 1.0;
        Matrix rotateZAxisMatrix = new Matrix(rotateZAxisMatrixValues);
        Matrix rotation = MatrixMathematics
                .multiply(rotateXAxisMatrix, rotateZAxisMatrix);
        double[][] positionPattern = (double[][]) Array.newInstance(double.class, 3, 1);
        positionPattern[0][0] = worldVector.getX();
        positionPattern[1][0] = worldVector.getY();
        positionPattern[2][0] = worldVector.getZ();
        Matrix position = new Matrix(positionPattern);
        position = MatrixMathematics.multiply(rotation, position);
        double d = position.get(2, 0);
        double corrZoom = mapSize.getY() / metersInPixel * 0.5;
        // cos(π/8)/sin(π/8) = cot 22.5° ≈ 2.414. corrZoom is therefore the distance at which half
        // the map height (divided by metersInPixel) spans 22.5°, giving a 45° vertical field of
        // view. screenToWorld uses the same factor.
        corrZoom = corrZoom * Math.cos(Math.PI / 8) / Math.sin(Math.PI / 8);
        double a = corrZoom / d;
        // x is negated and y is not, which matches the flips applied to worldVector above. Both
        // are then shifted so the projection origin sits at the screen center.
        double xScreen = -a * position.get(0, 0) * metersInPixel + mapSize.getX() / 2.0;
        double yScreen = a * position.get(1, 0) * metersInPixel + mapSize.getY() / 2.0;
        return new ScreenPoint(xScreen, yScreen);
    }

    public static WorldMapPoint toWorldMapPoint(LatLng latLng, double zoom) {
        return new WorldMapPoint(mercatorX(latLng.getLongitude(), zoom),
                mercatorY(latLng.getLatitude(), zoom));
    }

    /**
     * North gives a smaller Y. At latitude 0, ln(tan(π/4)) = 0, so Y = 2^zoom·40.74366543152521·π,
     * the same value mercatorX gives for longitude 0. Values grow without bound toward the poles.
     */
    public static double mercatorY(double latitude, double zoom) {
        double latitudeInRadians = latitude * 0.017453292519943295;
        double projectedY = Math.tan(latitudeInRadians / 2 + Math.PI / 4);
        return Math.pow(2, zoom) * 40.74366543152521 * (Math.PI - Math
                .log(projectedY));
    }

    /**
     * Linear in longitude: −180° maps to 0 and +180° to 2^zoom·40.74366543152521·2π, so each zoom
     * step doubles the width.
     */
    public static double mercatorX(double longitude, double zoom) {
        return Math.pow(2, zoom) * 40.74366543152521 *
                (longitude * 0.017453292519943295 + Math.PI);
    }

    /**
     * Reciprocal of metersPerPixel with the same argument order; near ±90° the cosine there
     * approaches 0, so this grows very large.
     */
    public static double pixelsPerMeter(double phi0, double zoom) {
        return 1 / metersPerPixel(phi0, zoom);
    }

    /**
     * Reverses mercatorX: 0.02454369260617026 is the reciprocal of that method's 40.74366543152521
     * factor, so feeding back mercatorX(lon, z) returns lon up to rounding. x = 0 gives −180.
     */
    public static double longitudeFromX(double x, double zoom) {
        return x * 0.02454369260617026 / (Math.pow(2, zoom) * 0.017453292519943295) - 180.0;
    }

    /**
     * Reverses mercatorY by solving tan(lat/2 + π/4) = exp(π − y/(2^zoom·40.74366543152521)) for
     * lat, then converts radians to degrees.
     */
    public static double latitudeFromY(double y, double zoom) {
        return (Math.atan(Math.exp(Math.PI - y / Math.pow(2, zoom) * 0.02454369260617026)) * 2.0
                - Math.PI / 2) / 0.017453292519943295;
    }

    /**
     * Worked value: latitude 0 and zoom 0 give 2π·6378137/256 ≈ 156,543 m per pixel, and zoom 1
     * halves that to about 78,272.
     */
    public static double metersPerPixel(double phi0, double zoom) {
        // 6378137 m is the earth's equatorial radius, 256 the tile size in pixels
        return Math.cos(phi0 * 0.017453292519943295) * 2.0 * Math.PI * 6.378137E06
                / (Math.pow(2, zoom) * 256.0);
    }

    /**
     * Normalizes the camera offset as worldToScreen does and takes the cot(π/8)-scaled value as
     * the focal length newZoom. It solves for a camera-space vector w, maps w back with
     * forwardProjectVector, and shifts the result along the heading by the difference of two
     * tilt-based depths. Finally it scales back by focalLength around origin with Y flipped. Here
     * phi0 supplies the sine and cosine of the tilt.
     */
    public static WorldMapPoint screenToWorld(double focalLength, ScreenPoint mapSize,
                                              WorldMapPoint focalPoint, WorldMapPoint origin,
                                              double zoom, ScreenPoint screenPoint,
                                              double zoomSource, double phi0, double gamma) {
        Vector3D groundOffset = groundOffsetPoint3D(focalLength, origin, zoom, zoomSource, gamma, phi0);
        double focalPointX = -(groundOffset.getX() - focalPoint.getX()) / focalLength;
        double focalPointY = -(groundOffset.getY() - focalPoint.getY()) / focalLength;
        double focalPointZ = groundOffset.getZ() / focalLength;
        double scale = screenPoint.getY() / pixelsPerMeter(zoom, zoomSource) * 0.5;
        double newZoom = scale * Math.cos(Math.PI / 8)
                / Math.sin(Math.PI / 8);
        double xNew = (-screenPoint.getX() / 2 + mapSize.getX()) / pixelsPerMeter(zoom,
                zoomSource);
        double yNew = (-screenPoint.getY() / 2 + mapSize.getY()) / pixelsPerMeter(zoom,
                zoomSource);
        double sinAlpha = Math.sin(phi0);
        double cosAlpha = Math.cos(phi0);
        double sinGamma = Math.sin(gamma);
        double cosGamma = Math.cos(gamma);
        Vector3D w = inverseProjectVector(xNew, yNew, newZoom, sinAlpha, cosAlpha, sinGamma, cosGamma, focalPointX,
                focalPointY, focalPointZ);
        // w.getZ() goes in the focalLength slot, so pointOnPlane = focal vector + R⁻¹·w, with R =
        // Rx(phi0)·Rz(gamma).
        Vector3D pointOnPlane = forwardProjectVector(w.getX(), w.getY(), w.getZ(), sinAlpha,
                cosAlpha, sinGamma, cosGamma, focalPointX, focalPointY, focalPointZ);
        double nuZ;
        double phiZ;
        // phi0 = 0 forces nuZ to exactly 0 rather than dividing by tan(π/2), which in doubles is a
        // huge finite number. The NaN check below also zeroes nuZ when pointOnPlane's z is NaN.
        if(phi0==0.0){
            nuZ = 0.0;
        }
        else {
            nuZ = pointOnPlane.getZ() / Math.tan(Math.PI / 2 - phi0);
        }

        if (Double.isNaN(nuZ)) {
            nuZ = 0.0;
        }
        // phiZ follows the same rules for the camera's own height and is 0 whenever phi0 is 0.
        if(phi0==0.0){
            phiZ=0.0;
        }
        else {
            phiZ = -focalPointZ / Math.tan(Math.PI / 2 - phi0);
        }

        if (Double.isNaN(phiZ)) {
            phiZ = 0.0;
        }
        // phiZ − nuZ shifts the point along the heading −gamma; with gamma = 0 only Y moves, by
        // exactly phiZ − nuZ.
        double pX = pointOnPlane.getX() + (phiZ - nuZ) * Math.sin(-gamma);
        double pY = pointOnPlane.getY() + (phiZ - nuZ) * Math.cos(-gamma);
        // Undoes the normalization at the top: subtracting focalPointX/Y and multiplying by
        // focalLength returns to world units around origin, with Y negated as it was there.
        pX = origin.getX() + (pX - focalPointX) * focalLength;
        pY = origin.getY() + -(pY - focalPointY) * focalLength;
        return new WorldMapPoint(pX, pY);
    }

    /**
     * Inverse of toWorldMapPoint at the same zoom: Y gives latitude and X longitude, so a round
     * trip returns the original LatLng up to rounding.
     */
    public static LatLng worldToLatLng(WorldMapPoint point, double zoom) {
        double latitude = latitudeFromY(point.getY(), zoom);
        double longitude = longitudeFromX(point.getX(), zoom);
        return new LatLng(latitude, longitude);
    }

    /**
     * Component-wise target − source; for example, source (10, 20) and target (15, 5) give (5,
     * −15).
     */
    public static OpenGlPoint vectorBetween(WorldMapPoint source, WorldMapPoint target) {
        return new OpenGlPoint(target.getX() - source.getX(),
                target.getY() - source.getY());
    }
}
