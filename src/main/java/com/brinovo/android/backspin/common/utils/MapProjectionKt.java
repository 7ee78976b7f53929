package com.brinovo.android.backspin.common.utils;

import com.brinovo.android.backspin.common.model.position.OpenGlPoint;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.common.model.position.Vector3D;

/**
 * This class contains mathematical operations to be done
 * during map projection.
 */
public final class MapProjectionKt {

    /**
     * Creates the extremaVertices for the anchored marker.
     *
     * @param anchoredMarkerPosition the anchored marker's position
     * @param scale the scale factor of the marker
     * @param imageSize The size of the marker image
     * @param anchor the anchor of the image, relative to the image bounds
     * @param rotation the rotation of the image
     * @param wallOrientationAngle the angle whose sine scales the z coordinates of the vertices
     * @return the extreme vertices of the image in 3D space
     */
    public static final ExtremaVertices buildExtremaVertices(OpenGlPoint anchoredMarkerPosition, Vector3D scale, ScreenPoint imageSize, ScreenPoint anchor, float rotation, float wallOrientationAngle) {
    	Point anchoredMarker=new OpenGlPoint(anchoredMarkerPosition.getX(),anchoredMarkerPosition.getY());

        double scaledImageHeight = scale.getY() * imageSize.getY();
        double scaledImageWidth = scale.getX() * imageSize.getX();

        // Heights above and below the anchor are scaled by sin(wallOrientationAngle), so an angle
        // of 0 gives z = 0. For example, anchor y 0.25, height 100 and angle π/2 give 25 and -75.
        // bottomRightY is used as a z value.
        double topLeftZ = anchor.getY() * scaledImageHeight * (float) Math.sin(wallOrientationAngle);
        double bottomRightY = (1 - anchor.getY()) * -scaledImageHeight * (float) Math.sin(wallOrientationAngle);

        // Corner offsets from the anchor; anchor x 0.5 and width 40 give xl = -20 and xr = 20.
        double xl = -scaledImageWidth * anchor.getX();
        double xr = scaledImageWidth * (1 - anchor.getX());
        double yl = -scaledImageHeight * anchor.getY();
        double yr = scaledImageHeight *(1-anchor.getY());

        Point topLeft= new OpenGlPoint(xl, yl);
        // Each corner is rotated by -rotation radians and its y is negated. With rotation 0, a
        // corner (x, y) ends at (x, -y) plus the anchored position.
        float sin=(float) Math.sin(-rotation);
        float cos=(float) Math.cos(-rotation);

        double xDiff=(topLeft.getX()*cos-topLeft.getY()*sin);
        double yDiff=-(topLeft.getX() * sin + topLeft.getY() * cos);
        topLeft.setX(xDiff + anchoredMarker.getX());
        topLeft.setY(yDiff + anchoredMarker.getY());

        Point bottomRight=new OpenGlPoint(xr, yr);
        xDiff = cos * bottomRight.getX() - sin * bottomRight.getY();
        yDiff = -(sin * bottomRight.getX() + cos * bottomRight.getY());
        bottomRight.setX(xDiff + anchoredMarker.getX());
        bottomRight.setY(yDiff + anchoredMarker.getY());

        OpenGlPoint bottomLeft=new OpenGlPoint(xl, yr);
        xDiff = cos * bottomLeft.getX() - sin * bottomLeft.getY();
        yDiff = -(sin * bottomLeft.getX() + cos * bottomLeft.getY());
        bottomLeft.setX(xDiff + anchoredMarker.getX());
        bottomLeft.setY(yDiff + anchoredMarker.getY());

        OpenGlPoint topRight=new OpenGlPoint(xr, yl);
        xDiff = cos * topRight.getX() - sin * topRight.getY();
        yDiff = -(sin * topRight.getX() + cos * topRight.getY());
        topRight.setX(xDiff + anchoredMarker.getX());
        topRight.setY(yDiff + anchoredMarker.getY());

        // Only top-left and bottom-right get a z value; topRight and bottomLeft stay flat.
        ExtremaVertices extremaVertices = new ExtremaVertices(
                new Vector3D(topLeft.getX(), topLeft.getY(), topLeftZ),
                new Vector3D(bottomRight.getX(), bottomRight.getY(), bottomRightY),
                topRight,
                bottomLeft
        );

        return extremaVertices;
    }
	
}
