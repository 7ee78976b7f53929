package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.Color;

import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

/**
 * <p>This class represents a configuration of the side view.</p>
 *
 * <p>It contains an image loader, the side view json, a level value and the colors.</p>
 */
public final class SideViewConfig {

    /**
     * Called with a listener that should receive the bitmap. The default never calls the listener
     * back.
     */
    private final Function1<BitmapLoadedListener, Unit> imageLoader;

    private final String json;
    private final boolean jsonPresent;
    private final int level;
    private final int fillColor;
    private final int strokeColor;
    private final int textColor;
    private final int backgroundColor;


    /**
     * Creates a new side view configuration.
     * @param imageLoader loads a bitmap (see {@link SideViewConfig#getImageLoader()}).
     * @param json contains the json of the side view.
     * @param level the level.
     * @param fillColor the fill color.
     * @param strokeColor the stroke color.
     * @param textColor the text color.
     * @param backgroundColor the background color.
     */
    public SideViewConfig(final Function1<? super BitmapLoadedListener, Unit> imageLoader,
                          final String json,
                          final int level, final int fillColor, final int strokeColor,
                          final int textColor, final int backgroundColor) {
        // Narrows the wildcard type so the getter can return a plain Function1. No runtime check
        // is made.
        this.imageLoader = (Function1<BitmapLoadedListener, Unit>) imageLoader;
        this.json = json;
        this.level = level;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;

        // json must be non-null. An empty string counts as absent.
        jsonPresent = json.length() > 0;
    }

    /**
     * Each set bit of mask replaces one argument with its default. Bit 1 gives the no-op loader, 2
     * gives an empty json, 4 gives level -1, and 8 to 64 give one shared color for each of the
     * four colors.
     */
    public SideViewConfig(final Function1 imageLoader,
                          final String json,
                          final int level,
                          final int fillColor,
                          final int strokeColor,
                          final int textColor,
                          final int backgroundColor,
                          final int mask,
                          final DefaultConstructorMarker marker) {
        this(
                ((mask & 1) != 0) ? DefaultImageLoader.instance : imageLoader,
                ((mask & 2) != 0) ? "" : json,
                ((mask & 4) != 0) ? -1 : level,
                ((mask & 8) != 0) ? Color.BLACK : fillColor,
                ((mask & 16) != 0) ? Color.BLACK : strokeColor,
                ((mask & 32) != 0) ? Color.BLACK : textColor,
                ((mask & 64) != 0) ? Color.BLACK : backgroundColor
        );
    }


    /**
     * Returns the image loader.
     * @return image loader.
     */
    public final Function1<BitmapLoadedListener, Unit> getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns the json.
     * @return json.
     */
    public final String getJson() {
        return json;
    }

    public final int getLevel() {
        return level;
    }

    public final int getFillColor() {
        return fillColor;
    }

    public final int getStrokeColor() {
        return strokeColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns whether or not the config contains a json.
     * @return true if json is present.
     */
    public final boolean hasJson() {
        return jsonPresent;
    }


    public SideViewConfig() {
        // A mask of 127 sets all seven bits, so every default applies: the loader does nothing,
        // hasJson is false and level is -1.
        this(null, null, 0, 0, 0, 0, 0, 127, null);
    }

    // default image loader, which does nothing
    static final class DefaultImageLoader extends Lambda implements Function1 {
        /**
         * Shared instance used as the default loader. Invoking it ignores the listener and returns
         * Unit.
         */
        public static final DefaultImageLoader instance = new DefaultImageLoader();

        DefaultImageLoader() {
            // The argument declares an arity of one, matching Function1.
            super(1);
        }

        public final void onBitmapLoaded(BitmapLoadedListener it) {
        }

        public Object invoke(Object listener) {
            this.onBitmapLoaded((BitmapLoadedListener)listener);
            return Unit.INSTANCE;
        }
    }
}
