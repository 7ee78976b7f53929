package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.brinovo.android.backspin.common.model.position.Point;

/**
 * Creates, converts and tints the bitmaps of markers and map controls.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A new ARGB bitmap of the given size filled with the given colour.
     */
    public static Bitmap createBitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        if (color != 0) {
            bitmap.eraseColor(color);
        }
        return bitmap;
    }

    /**
     * A filled circle of the given radius in the given colour.
     */
    public static Bitmap createCircleBitmap(int radius, int color) {
        Bitmap bitmap = createBitmap(radius * 2, radius * 2, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    /**
     * Pads the icon so that its anchor, given as fractions of its width and height ((0.5, 0.5) is
     * the center), lies in the center of the returned bitmap. Null stays null.
     */
    public static Bitmap createAnchoredBitmap(Point anchor, Bitmap icon) {
        if (icon == null) {
            return null;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        double anchorX = anchor.getX() * width;
        double anchorY = anchor.getY() * height;
        int newWidth = (int) Math.ceil(2 * Math.max(anchorX, width - anchorX));
        int newHeight = (int) Math.ceil(2 * Math.max(anchorY, height - anchorY));
        if (newWidth == width && newHeight == height) {
            return icon;
        }
        Bitmap anchored = createBitmap(newWidth, newHeight, 0);
        new Canvas(anchored).drawBitmap(icon, (float) (newWidth / 2.0 - anchorX), (float) (newHeight / 2.0 - anchorY), null);
        return anchored;
    }

    /**
     * Draws the drawable into a bitmap of its intrinsic size (1 x 1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 0);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        return drawableToBitmap(drawable);
    }

    /**
     * The drawable resource as a bitmap.
     */
    public static Bitmap getBitmap(Context context, int drawableRes) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes));
    }

    public static Bitmap getBitmapFromDrawableRes(Context context, int drawableRes) {
        return getBitmap(context, drawableRes);
    }

    public static Bitmap fromDrawable(Context context, int drawableRes) {
        return getBitmap(context, drawableRes);
    }

    /**
     * The drawable resource as a bitmap scaled to the given size.
     */
    public static Bitmap decodeScaledResource(Context context, int drawableRes, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        if (bitmap == null) {
            bitmap = getBitmap(context, drawableRes);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * A copy of the bitmap whose opaque pixels take the given colour (alpha kept).
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap tinted = createBitmap(bitmap.getWidth(), bitmap.getHeight(), 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    public static Bitmap tint(Bitmap bitmap, int color) {
        return tintBitmap(bitmap, color);
    }

    /**
     * The largest centered circle of the bitmap, outside it transparent.
     */
    public static Bitmap toCircularBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = createBitmap(size, size, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
