/*
 * Paints a bitmap through a BitmapShader into a rounded rectangle, which clips the corners, then
 * strokes an optional border on top. The shader's matrix maps the bitmap onto the current bounds;
 * it is rebuilt when the bounds or the scale type change, while the border and radius setters only
 * trigger a redraw.
 */
package com.dorderia.inapp.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap with rounded corners and an optional border, scaled to its bounds (CENTER_CROP
 * fills them, any other scale type stretches the bitmap to fit).
 */
public class MktoDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    /**
     * Any value other than CENTER_CROP, this default included, stretches the bitmap to the bounds.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private float cornerRadius;
    private float borderWidth;

    public MktoDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP repeats the edge pixels wherever the shader reaches past the mapped bitmap.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        // Before bounds are set, updateShader returns early and onBoundsChange applies the scale
        // type later.
        updateShader(getBounds());
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // The width is kept both in the paint and in a field, because draw needs it to decide on
        // the border and to inset it.
        borderPaint.setStrokeWidth(borderWidth);
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShader(bounds);
    }

    private void updateShader(Rect bounds) {
        // Empty bounds would give a zero scale, so the previous matrix is kept until real bounds
        // arrive.
        if (bounds.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        float sx = bounds.width() / (float) bitmap.getWidth();
        float sy = bounds.height() / (float) bitmap.getHeight();
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger factor fills both sides and the overflow is centred: a 200x100 bitmap in
            // 100x100 bounds gets scale 1 and an x shift of (100 - 200) / 2 = -50, which shows its
            // middle 100 columns.
            float scale = Math.max(sx, sy);
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                    bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        } else {
            // The two axes scale independently, so the aspect ratio is not kept.
            matrix.setScale(sx, sy);
            matrix.postTranslate(bounds.left, bounds.top);
        }
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The shader paint only fills the rounded shape, which is what rounds the bitmap's
        // corners.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bitmapPaint);
        if (borderWidth > 0) {
            // The stroke is centred on the path, so insetting by half its width keeps the whole
            // border inside the bounds.
            rect.inset(borderWidth / 2f, borderWidth / 2f);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and setAlpha can leave transparent pixels, so the drawable never reports
        // itself as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
