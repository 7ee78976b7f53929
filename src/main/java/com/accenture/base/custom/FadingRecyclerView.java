/*
 * With a LinearLayoutManager and an adapter, dispatchDraw renders the children into an offscreen
 * bitmap and paints it through a gradient along the scroll axis. This dims the first and last
 * tenth of the view unless the first or last item is fully visible. onDraw tracks whether the edge
 * state has flipped and draws the faded content again when it has. The cache setters ignore their
 * arguments and apply fixed values.
 */
package com.accenture.base.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that fades its content at the leading and trailing edges unless the list is fully
 * scrolled to that end. Fades only with a LinearLayoutManager; other managers draw it plainly.
 */
public class FadingRecyclerView extends RecyclerView
{
    private final Paint paint = new Paint();
    private Canvas fadeCanvas;
    private boolean fadingActive = false, atStart, atEnd = false;

    public FadingRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias(true);
        // Forces software rendering for the whole view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void drawFadedContent(Canvas canvas)
    {
        canvas.save();

        // Make the bitmap with the canvas area (not child area)
        Bitmap fadeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // A new bitmap the size of the whole canvas is made on every draw.
        fadeCanvas = new Canvas(fadeBitmap);

        // The gradient runs along the scroll axis. For a horizontal list it goes from (0,0) to
        // (width,0), and for a vertical list from (0,0) to (0,height).
        final int orientation = ((LinearLayoutManager) getLayoutManager()).getOrientation();
        final int width = (orientation == LinearLayoutManager.HORIZONTAL) ? canvas.getWidth() : 0;
        final int height = (orientation == LinearLayoutManager.VERTICAL) ? canvas.getHeight() : 0;

        // The start counts as reached only when item 0 is fully visible, and the end only when the
        // last adapter item is.
        atStart = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;

        final int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();

        if (getAdapter() != null)
            atEnd = lastCompletelyVisibleItemPosition == getAdapter().getItemCount() - 1;

        // Set the shader that makes the gradient
        paint.setShader(new ComposeShader(
                new BitmapShader(fadeBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP),
                new LinearGradient(0, 0, width, height,
                        new int[]{atStart ? 0xFFFFFFFF : 0x20000000,
                                0xFFFFFFFF,
                                0xFFFFFFFF,
                                atEnd ? 0xFFFFFFFF : 0x20000000},
                        new float[]{0.0f, 0.1f, 0.9f, 1.0f},
                        Shader.TileMode.CLAMP),
                PorterDuff.Mode.DST_IN)
        );

        // Clear out the bitmap
        fadeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The children are drawn into the offscreen bitmap, not onto the screen canvas. DST_IN
        // keeps the bitmap scaled by the gradient's alpha, so an unfinished edge shows at 0x20
        // alpha. On a 1000px horizontal list the fades span 0–100px and 900–1000px.
        super.dispatchDraw(fadeCanvas);

        // Draw the bitmap like a paint
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Other layout managers, or a missing adapter, get plain drawing.
        if (getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null)
            drawFadedContent(canvas);
        else
            super.dispatchDraw(canvas);
    }

    /**
     * Works out a fading flag from the first and last fully visible items and the stored atStart,
     * and draws the faded content only when that flag differs from its previous value.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        if (getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

            boolean atStart = (firstVisibleItemPosition != 0 && this.atStart) ||
                    (firstVisibleItemPosition == 0 && !this.atStart);

            boolean atEnd = getAdapter() != null && layoutManager.findLastCompletelyVisibleItemPosition() != getAdapter().getItemCount() - 1;

            boolean wasFadingActive = fadingActive;

            fadingActive = atEnd || atStart;

            if (wasFadingActive != fadingActive)
                drawFadedContent(canvas);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // drawFadedContent creates a new canvas each time, so clearing it here only drops the old
        // one.
        fadeCanvas = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled)
    {
        // The argument is ignored; the drawing cache is always enabled.
        super.setDrawingCacheEnabled(true);
    }

    @Override
    public void setItemViewCacheSize(int size)
    {
        // The argument is ignored; the cache size is always 20.
        super.setItemViewCacheSize(20);
    }
}
