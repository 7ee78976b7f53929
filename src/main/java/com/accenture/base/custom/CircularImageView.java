package com.accenture.base.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a circle. The normal drawing goes to an offscreen bitmap, which is then
 * painted as a shader inside a circle.
 */
public class CircularImageView extends AppCompatImageView
{
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public CircularImageView(Context context, AttributeSet set)
    {
        super(context, set);

        paint.setAntiAlias(true);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas)
    {
        // The bitmap is sized from the view and reused until the view's size changes, so the view
        // must have a nonzero size when drawn.
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())
        {
            // Make the bitmap with the view's size if null or sized differently
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }

        // Clear out the bitmap
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Draws onto the bitmap rather than the real canvas, so only the circle reaches the
        // screen.
        super.draw(bitmapCanvas);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // Uses the shorter side. A 200x120 view gives radius 60, centred at (100, 60).
        int radius = Math.min(getWidth() / 2, getHeight() / 2);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }
}
