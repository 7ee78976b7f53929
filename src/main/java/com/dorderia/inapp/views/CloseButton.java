/*
 * Draws a close cross scaled to the view, optionally framed by a ring, a filled disc or a square;
 * setStyle and setTint store their value and invalidate, so the next onDraw picks it up.
 */
package com.dorderia.inapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorderia.inapp.models.InAppCloseButton;

/**
 * The cross that closes an in-app message, drawn in the tint colour in the look of its style.
 */
public class CloseButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InAppCloseButton.Style style = InAppCloseButton.Style.STYLE1;
    private int tint = Color.BLACK;

    public CloseButton(Context context) {
        super(context);
    }

    public CloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(InAppCloseButton.Style style) {
        this.style = style;
        invalidate();
    }

    public void setTint(int tint) {
        this.tint = tint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets every size, so the shapes stay round and square inside a view that
        // is not square.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke grows with the view but never below 2 px: a 48 px view gets 4 px, anything
        // under 24 px gets 2 px.
        float stroke = Math.max(2f, size / 12f);
        paint.setColor(tint);
        paint.setStrokeWidth(stroke);

        int crossColor = tint;
        switch (style) {
            case STYLE2:
                paint.setStyle(Paint.Style.STROKE);
                // The stroke is centred on the circle, so pulling the radius in by a full stroke
                // keeps the ring inside the view with room to spare.
                canvas.drawCircle(cx, cy, size / 2f - stroke, paint);
                break;
            case STYLE3:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, size / 2f, paint);
                // The disc is filled with the tint, so the cross switches to white to stay visible
                // on it.
                crossColor = Color.WHITE;
                break;
            case STYLE4:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(cx - size / 2f + stroke, cy - size / 2f + stroke, cx + size / 2f - stroke, cy + size / 2f - stroke, paint);
                break;
            // STYLE1 and STYLE5 draw no frame, only the cross.
            default:
                break;
        }

        // Each arm reaches a quarter of the size from the centre, so the cross spans half of it:
        // for 48 px the lines run from 12 px before to 12 px past the centre.
        float arm = size / 4f;
        // STYLE3 left the paint in FILL, so the style is set back before the lines are drawn.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(crossColor);
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }
}
