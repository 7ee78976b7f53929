package com.brinovo.android.backspin.basemap.image;

/**
 * This interface provides a way to use an arbitrary image loading solution for loading
 * levelplan images.
 */
public interface MapImageLoader {

    /**
     * Width and height are the requested pixel size; the result or failure goes to the handler.
     */
    void loadImage(String imageUrl, int width, int height, BitmapLoadedListener handler);

}
