/*
 * Builds backend URLs by joining a server URL, the fixed "/backspin-backend/" segment and a
 * relative path, then appending query parameters for image size and type or for map tile
 * coordinates.
 */
package com.brinovo.android.backspin.common.model;

public final class ModelHelperKt {
    public static final String IMAGE_TYPE_JPG = "jpg";
    public static final String IMAGE_TYPE_PNG = "png";

    public static final String buildImageUrl(String serverUrl, String relativeUrl, int largestDimensionInPixel, String type) {
        return ModelHelperKt.buildUrl(serverUrl, relativeUrl) + "?largestDimensionInPixel=" + largestDimensionInPixel + "&type=" + type;
    }

    public static final String buildTilesUrl(String serverUrl, String relativeUrl, int xCoordinate, int yCoordinate, int zoomLevel) {
        return ModelHelperKt.buildUrl(serverUrl, relativeUrl) + "?xCoordinate=" + xCoordinate + "&yCoordinate=" + yCoordinate + "&zoomLevel=" + zoomLevel;
    }

    public static final String buildUrl(String serverUrl, String relativeUrl) {
        return serverUrl + "/backspin-backend/" + relativeUrl;
    }
}
