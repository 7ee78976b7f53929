/*
 * Reads styled attributes from a theme, falling back to a default style when the theme leaves one
 * unset. Both attribute arrays are obtained in the constructor, and recycleAttrs must be the last
 * call because recycled arrays cannot be read.
 */
package ui.recognizer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public abstract class ThemeAttributes {

    private TypedArray themeAttrs;
    private TypedArray defaultAttrs;

    public ThemeAttributes(@NonNull Context context,
                           @StyleRes int themeResId,
                           @StyleRes int defaultStyleResId) {

        // getAttributeIds runs here, inside the superclass constructor and before subclass fields
        // are initialised, so it must not depend on them.
        themeAttrs = context.obtainStyledAttributes(
                themeResId,
                getAttributeIds()
        );
        defaultAttrs = context.obtainStyledAttributes(
                defaultStyleResId,
                getAttributeIds()
        );
    }

    protected abstract int[] getAttributeIds();

    /**
     * attributeId is a position in the getAttributeIds array, because TypedArray getters take
     * indexes.
     */
    protected final Drawable getDrawableAttr(int attributeId){
        Drawable expected = themeAttrs.getDrawable(attributeId);
        if (expected != null) {
            return expected;
        } else {
            return defaultAttrs.getDrawable(attributeId);
        }
    }

    protected final int getResourceIdAttr(int attributeId) {
        int resId = themeAttrs.getResourceId(
                attributeId,
                0
        );
        if (resId == 0) {
            resId = defaultAttrs.getResourceId(
                    attributeId,
                    0
            );
        }
        return resId;
    }

    protected final int getColorAttr(int attributeId) {
        int color = themeAttrs.getColor(
                attributeId,
                0
        );
        // Zero signals the fallback, so a theme colour of fully transparent black also falls
        // through to the default.
        if (color != 0) {
            return color;
        }

        color = defaultAttrs.getColor(
                attributeId,
                0
        );

        return color;
    }

    protected final void recycleAttrs() {
        themeAttrs.recycle();
        defaultAttrs.recycle();
    }
}
