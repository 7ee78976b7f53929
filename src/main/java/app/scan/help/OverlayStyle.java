/*
 * Resolves the help overlay's drawables, colors and resource ids from the theme, through the
 * ThemeAttributes base, with StyleRes.helpOverlay as the default style. Fields read by
 * getResourceIdAttr hold resource ids, which HelpOverlayController passes to setTextAppearance.
 * Fields read by getColorAttr hold resolved values, used for example as a tint and as a color
 * filter. Every read happens before recycleAttrs, which must stay last.
 */
package app.scan.help;

import android.content.Context;
import android.graphics.drawable.Drawable;

import res.StyleRes;
import res.StyleableRes;

import ui.recognizer.ThemeAttributes;

class OverlayStyle extends ThemeAttributes {

    final Drawable cardBackground = this.getDrawableAttr(StyleableRes.cardBackground);
    final Drawable activeDot = this.getDrawableAttr(StyleableRes.activeDot);
    final Drawable inactiveDot = this.getDrawableAttr(StyleableRes.inactiveDot);
    final Drawable closeIcon = this.getDrawableAttr(StyleableRes.closeIcon);
    final Drawable backIcon = this.getDrawableAttr(StyleableRes.backIcon);
    final Drawable frontIcon = this.getDrawableAttr(StyleableRes.frontIcon);
    final Drawable fullIcon = this.getDrawableAttr(StyleableRes.fullIcon);
    final Drawable primaryIcon = this.getDrawableAttr(StyleableRes.primaryIcon);
    final Drawable sideIcon = this.getDrawableAttr(StyleableRes.sideIcon);

    final int buttonTextColor;
    final int buttonColor;
    final int primaryTextColor;
    final int paddingLarge = this.getColorAttr(StyleableRes.paddingLarge);
    final int hintColor;
    final int paddingSmall = this.getColorAttr(StyleableRes.paddingSmall);
    final int shadowColor;
    final int topMargin = this.getColorAttr(StyleableRes.topMargin);
    final int strokeColor = this.getResourceIdAttr(StyleableRes.strokeColor);
    final int titleColor = this.getResourceIdAttr(StyleableRes.titleColor);
    final int titleSize = getColorAttr(StyleableRes.titleSize);
    final int dotSpacing = getColorAttr(StyleableRes.dotSpacing);
    final int dotSize = getColorAttr(StyleableRes.dotSize);
    final int accentColor = getResourceIdAttr(StyleableRes.accentColor);
    final Drawable arrowDrawable = getDrawableAttr(StyleableRes.arrowDrawable);
    final int secondaryTextColor;
    final int elevation;
    final int cornerRadius = getColorAttr(StyleableRes.cornerRadius);
    final int textSize = getColorAttr(StyleableRes.textSize);

    final int cancelRadius;
    final int lineSpacing = this.getColorAttr(StyleableRes.lineSpacing);
    final Drawable overlayDrawable = this.getDrawableAttr(StyleableRes.overlayDrawable);


    /**
     * Field initializers run after super() returns and before the rest of this body, so every
     * initialized field is read before the body's reads.
     */
    OverlayStyle(Context context, int attrRes) {
        super(context, attrRes, StyleRes.helpOverlay);
        // read, but the result is not kept
        this.getDrawableAttr(StyleableRes.dotDrawable);
        buttonTextColor = this.getResourceIdAttr(StyleableRes.buttonTextColor);
        buttonColor = this.getResourceIdAttr(StyleableRes.buttonColor);
        primaryTextColor = this.getResourceIdAttr(StyleableRes.primaryTextColor);
        hintColor = this.getResourceIdAttr(StyleableRes.hintColor);
        secondaryTextColor = this.getResourceIdAttr(StyleableRes.secondaryTextColor);
        shadowColor = this.getResourceIdAttr(StyleableRes.shadowColor);
        cancelRadius = this.getColorAttr(StyleableRes.cancelRadius);
        elevation = this.getColorAttr(StyleableRes.elevation);
        // Releases the attributes, so no getter may be called after this; any new attribute read
        // has to go above this line or into a field initializer.
        this.recycleAttrs();
    }

    @Override
    protected final int[] getAttributeIds() {
        // These attribute ids pair with the StyleableRes indexes read above.
        return StyleableRes.helpOverlay;
    }
}
