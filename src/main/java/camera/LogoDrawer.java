/*
 * Draws a fixed logo made of ten filled vector outlines onto an Android Canvas, fitted into the
 * rectangle given by left, top, width and height. The outlines are written in a 160 by 20 unit
 * design space. draw translates the canvas to the rectangle's corner and scales each axis
 * separately, so a rectangle with a different aspect ratio stretches the logo. The Paint, Path and
 * Matrix objects are created on the first draw and are reset and refilled on each later call, so
 * repeated draws reuse them. Every save is matched by a restore, which leaves the canvas transform
 * as it was on entry.
 */
package camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

/**
 * State lives in the instance: each drawer builds its own reusable objects once and rebuilds their
 * contents on every draw.
 */
public final class LogoDrawer {
    /**
     * Turns true at the start of the first draw and guards the one-time allocation of the fields
     * below, which stay null until then.
     */
    private boolean initialized = false;

    /**
     * Collects the fill style, flags and typeface that basePaint copies. It is reset and
     * reconfigured on every call.
     */
    private Paint textPaint;
    /**
     * Serif typeface in normal style, created once on the first draw and applied to textPaint on
     * each call.
     */
    private Typeface serifTypeface;

    /**
     * Copy of textPaint that every glyph paint starts from before it sets its own color.
     */
    private Paint basePaint;
    /**
     * Transform read from the canvas after this call's translate and scale. It is reassigned on
     * every draw and feeds each glyph's matrix.
     */
    private Matrix canvasMatrix;
    /**
     * Reset to identity before being concatenated, so the concat leaves the canvas transform
     * unchanged.
     */
    private Matrix identityMatrix;

    /**
     * Each glyph owns a Paint, Path and Matrix triple. All ten triples are filled the same way and
     * differ only in outline geometry.
     */
    private Paint glyph1Paint;
    private Path glyph1Path;
    private Matrix glyph1Matrix;

    private Paint glyph2Paint;
    private Path glyph2Path;
    private Matrix glyph2Matrix;

    private Paint glyph3Paint;
    private Path glyph3Path;
    private Matrix glyph3Matrix;

    private Paint glyph4Paint;
    private Path glyph4Path;
    private Matrix glyph4Matrix;

    private Paint glyph5Paint;
    private Path glyph5Path;
    private Matrix glyph5Matrix;

    private Paint glyph6Paint;
    private Path glyph6Path;
    private Matrix glyph6Matrix;

    private Paint glyph7Paint;
    private Path glyph7Path;
    private Matrix glyph7Matrix;

    private Paint glyph8Paint;
    private Path glyph8Path;
    private Matrix glyph8Matrix;

    private Paint glyph9Paint;
    private Path glyph9Path;
    private Matrix glyph9Matrix;

    private Paint glyph10Paint;
    private Path glyph10Path;
    private Matrix glyph10Matrix;

    private static final float[] scratchPoints = new float[8];

    /**
     * Renders the logo into the rectangle, in the canvas's current units. Example: left 10, top
     * 20, width 320 and height 40 give a scale of 2 by 2, so the design point (159.532, 18.9019)
     * lands at (10 + 319.064, 20 + 37.8038) = (329.064, 57.8038). A width or height of zero
     * collapses that axis, and nothing visible is drawn.
     */
    public final void draw(Canvas canvas, int left, int top, int width, int height) {
        // Only the first call enters here; later calls go straight to drawing and reset the
        // existing objects before use.
        if (!this.initialized) {
            this.initialized = true;

            this.textPaint = new Paint();
            this.serifTypeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);

            this.basePaint = new Paint();
            // canvasMatrix is not allocated here; it is taken from canvas.getMatrix() during each
            // draw.
            this.identityMatrix = new Matrix();

            this.glyph1Paint = new Paint();
            this.glyph1Path = new Path();
            this.glyph1Matrix = new Matrix();

            this.glyph2Paint = new Paint();
            this.glyph2Path = new Path();
            this.glyph2Matrix = new Matrix();

            this.glyph3Paint = new Paint();
            this.glyph3Path = new Path();
            this.glyph3Matrix = new Matrix();

            this.glyph4Paint = new Paint();
            this.glyph4Path = new Path();
            this.glyph4Matrix = new Matrix();

            this.glyph5Paint = new Paint();
            this.glyph5Path = new Path();
            this.glyph5Matrix = new Matrix();

            this.glyph6Paint = new Paint();
            this.glyph6Path = new Path();
            this.glyph6Matrix = new Matrix();

            this.glyph7Paint = new Paint();
            this.glyph7Path = new Path();
            this.glyph7Matrix = new Matrix();

            this.glyph8Paint = new Paint();
            this.glyph8Path = new Path();
            this.glyph8Matrix = new Matrix();

            this.glyph9Paint = new Paint();
            this.glyph9Path = new Path();
            this.glyph9Matrix = new Matrix();

            this.glyph10Paint = new Paint();
            this.glyph10Path = new Path();
            this.glyph10Matrix = new Matrix();
        }

        // Outermost save level, popped by the final restore, so the translate and scale below
        // never reach the caller.
        canvas.save();
        // Moves the design origin (0, 0) to the rectangle's top-left corner.
        canvas.translate((float) left, (float) top);
        // Width and height are cast to float before dividing, which keeps fractional scales: a
        // width of 100 gives 0.625 rather than 0. A height of 20 gives exactly 1, so one design
        // unit equals one canvas unit on that axis.
        canvas.scale((float) width / 160.0F, (float) height / 20.0F);

        Paint textPaint = this.textPaint;
        // Clears whatever the previous draw left on this reused paint before the settings below
        // are applied.
        textPaint.reset();

        // Only antialiasing affects the path fills below.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        // FILL makes drawPath paint the inside of each closed outline instead of stroking its
        // edge.
        textPaint.setStyle(Paint.Style.FILL);

        Typeface defaultTypeface = Typeface.DEFAULT;
        textPaint.setTypeface(defaultTypeface);

        // basePaint overrides it, and each glyph overrides it again.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16.0F);

        Typeface serifTypeface = this.serifTypeface;
        textPaint.setTypeface(serifTypeface);

        boolean strikeThroughOpt = false;
        textPaint.setStrikeThruText(strikeThroughOpt);
        textPaint.setUnderlineText(strikeThroughOpt);

        // Second save level, popped by the second-to-last restore.
        canvas.save();


        Paint basePaint = this.basePaint;
        basePaint.reset();
        // Paint.set copies all of textPaint's attributes, so basePaint inherits its flags, fill
        // style, size and typeface.
        basePaint.set(textPaint);

        // Each glyph paint sets its own opaque color, so nothing is drawn with this one.
        int color = Color.TRANSPARENT;
        basePaint.setColor(color);


        Matrix identityMatrix = this.identityMatrix;
        identityMatrix.reset();

        // Concatenating a freshly reset matrix multiplies by identity, so the transform stays the
        // translate and scale set above.
        canvas.concat(identityMatrix);

        // Captures the complete current transform, including anything the caller applied before
        // draw, combined with this call's translate and scale.
        Matrix canvasMatrix = canvas.getMatrix();
        this.canvasMatrix = canvasMatrix;

        // Third save level. Each glyph restores and then saves again, so every glyph starts from
        // the same transform and none can change the next.
        canvas.save();

        //glyph 1
        Paint glyphPaint = this.glyph1Paint;
        glyphPaint.reset();
        // Resetting first and then copying basePaint means the glyph paint carries only base
        // settings, with nothing kept from the previous frame.
        glyphPaint.set(basePaint);

        color = -16751886;
        // Every glyph writes this same color over basePaint's transparent one.
        glyphPaint.setColor(color);

        Path glyphPath = this.glyph1Path;
        // Empties the path reused from the last frame; without the reset the new contour would be
        // appended to the old one and filled twice.
        glyphPath.reset();

        // One closed polygon of thirteen straight edges spanning x 0.86 to 18.87 and y 0.85 to
        // 18.98 in design units. The last lineTo returns to the starting point before close.
        glyphPath.moveTo(9.85539F, 14.719299F);
        glyphPath.lineTo(4.45845F, 0.845703F);
        glyphPath.lineTo(0.864868F, 0.845703F);
        glyphPath.lineTo(0.864868F, 18.9019F);
        glyphPath.lineTo(3.31726F, 18.9019F);
        glyphPath.lineTo(3.31726F, 4.70098F);
        glyphPath.lineTo(8.90994F, 18.9783F);
        glyphPath.lineTo(10.6994F, 18.9783F);
        glyphPath.lineTo(16.342001F, 4.57382F);
        glyphPath.lineTo(16.342001F, 18.9019F);
        glyphPath.lineTo(18.8701F, 18.9019F);
        glyphPath.lineTo(18.8701F, 0.845703F);
        glyphPath.lineTo(15.2521F, 0.845703F);
        glyphPath.lineTo(9.85539F, 14.719299F);
        glyphPath.close();

        Matrix glyphMatrix = this.glyph1Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph1Matrix;
        float[] pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        Path.FillType fillType = Path.FillType.WINDING;
        // WINDING fills every region whose winding count around it is nonzero.
        glyphPath.setFillType(fillType);

        // Drawn under the captured translate and scale, so the design coordinates fall inside the
        // target rectangle.
        canvas.drawPath(glyphPath, glyphPaint);
        // Balances the save made before this glyph; the save that follows gives the next glyph a
        // fresh level to restore.
        canvas.restore();
        canvas.save();

        //glyph 2
        glyphPaint = this.glyph2Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph2Path;
        glyphPath.reset();
        // A single axis-aligned rectangle 2.6537 units wide (23.6967 to 26.3504) and 18.0562 units
        // tall (0.8457 to 18.9019). The fifth vertex revisits the starting point.
        glyphPath.moveTo(26.350399F, 0.845703F);
        glyphPath.lineTo(23.6967F, 0.845703F);
        glyphPath.lineTo(23.6967F, 18.9019F);
        glyphPath.lineTo(26.350399F, 18.9019F);
        glyphPath.lineTo(26.350399F, 0.845703F);
        glyphPath.close();

        glyphMatrix = this.glyph2Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph2Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 3
        glyphPaint = this.glyph3Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph3Path;
        glyphPath.reset();
        // Two subpaths follow: an outer contour of curves and straight edges from x 49.16 to
        // 63.01, and then an inner contour from x 51.81 to 60.24.
        glyphPath.moveTo(61.835297F, 9.85742F);
        glyphPath.cubicTo(62.558697F, 8.84304F, 62.944397F, 7.6201F, 62.9366F, 6.36691F);
        glyphPath.cubicTo(62.9366F, 4.88906F, 62.301697F, 3.51094F, 61.148598F, 2.48487F);
        glyphPath.cubicTo(59.959297F, 1.42801F, 58.306297F, 0.848389F, 56.488003F, 0.848389F);
        glyphPath.lineTo(49.1624F, 0.848389F);
        glyphPath.lineTo(49.1624F, 18.9046F);
        glyphPath.lineTo(51.816F, 18.9046F);
        glyphPath.lineTo(51.816F, 12.447001F);
        glyphPath.lineTo(56.114197F, 12.447001F);
        glyphPath.lineTo(59.8639F, 18.902F);
        glyphPath.lineTo(63.0135F, 18.902F);
        glyphPath.lineTo(59.000698F, 12.0033F);
        glyphPath.cubicTo(60.132797F, 11.5877F, 61.1189F, 10.8412F, 61.835297F, 9.85742F);
        glyphPath.close();
        // This inner contour runs the opposite way round from the outer one, so WINDING gives it a
        // winding count of zero and it stays unfilled as a hole.
        glyphPath.moveTo(60.232197F, 6.39236F);
        glyphPath.cubicTo(60.2383F, 6.86627F, 60.1507F, 7.33657F, 59.974697F, 7.77541F);
        glyphPath.cubicTo(59.798798F, 8.21423F, 59.538002F, 8.61269F, 59.2081F, 8.94715F);
        glyphPath.cubicTo(58.532497F, 9.623159F, 57.5846F, 9.99531F, 56.538498F, 9.99531F);
        glyphPath.lineTo(51.812798F, 9.99531F);
        glyphPath.lineTo(51.812798F, 3.32487F);
        glyphPath.lineTo(56.538498F, 3.32487F);
        glyphPath.cubicTo(58.6443F, 3.32487F, 60.232197F, 4.64277F, 60.232197F, 6.39236F);
        glyphPath.close();

        glyphMatrix = this.glyph3Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph3Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();

        canvas.save();

        //glyph 4
        glyphPaint = this.glyph4Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph4Path;
        glyphPath.reset();
        // Outer ring of eight cubic curves spanning x 65.47 to 82.93 and y 0.54 to 19.20, closed
        // back at its top centre point.
        glyphPath.moveTo(74.188F, 0.540527F);
        glyphPath.cubicTo(71.6976F, 0.540527F, 69.4517F, 1.51975F, 67.8557F, 3.29679F);
        glyphPath.cubicTo(66.320496F, 5.01024F, 65.474495F, 7.34617F, 65.474495F, 9.873529F);
        glyphPath.cubicTo(65.474495F, 12.4009F, 66.320496F, 14.749499F, 67.8557F, 16.4603F);
        glyphPath.cubicTo(69.446495F, 18.2313F, 71.6948F, 19.2045F, 74.188F, 19.2045F);
        glyphPath.cubicTo(76.6916F, 19.2045F, 78.9488F, 18.2286F, 80.54201F, 16.4603F);
        glyphPath.cubicTo(82.08F, 14.751499F, 82.9266F, 12.4122F, 82.9266F, 9.873529F);
        glyphPath.cubicTo(82.9266F, 7.33479F, 82.08F, 5.0089F, 80.542496F, 3.29679F);
        glyphPath.cubicTo(78.94601F, 1.51773F, 76.689095F, 0.540527F, 74.188F, 0.540527F);
        glyphPath.close();
        // Inner contour of ten cubics, starting at the bottom centre and running the opposite way
        // round from the outer ring, so WINDING leaves a hole inside it.
        glyphPath.moveTo(74.188F, 16.6772F);
        glyphPath.cubicTo(73.3707F, 16.6803F, 72.5623F, 16.5037F, 71.8181F, 16.1596F);
        glyphPath.cubicTo(71.074005F, 15.815499F, 70.4118F, 15.311899F, 69.876495F, 14.6833F);
        glyphPath.cubicTo(68.782005F, 13.4189F, 68.1789F, 11.7101F, 68.1789F, 9.873529F);
        glyphPath.cubicTo(68.1789F, 8.03691F, 68.782005F, 6.34152F, 69.876495F, 5.07317F);
        glyphPath.cubicTo(70.9917F, 3.78136F, 72.5224F, 3.06989F, 74.188F, 3.06989F);
        glyphPath.cubicTo(75.8537F, 3.06989F, 77.3909F, 3.78136F, 78.512596F, 5.07383F);
        glyphPath.cubicTo(79.615005F, 6.34553F, 80.2229F, 8.04829F, 80.2229F, 9.873529F);
        glyphPath.cubicTo(80.2229F, 11.6988F, 79.6157F, 13.4162F, 78.512596F, 14.6833F);
        glyphPath.cubicTo(77.9746F, 15.3118F, 77.3099F, 15.8152F, 76.5635F, 16.159199F);
        glyphPath.cubicTo(75.8173F, 16.5033F, 75.007095F, 16.6799F, 74.188F, 16.6772F);
        glyphPath.close();

        glyphMatrix = this.glyph4Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph4Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 5
        glyphPaint = this.glyph5Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph5Path;
        glyphPath.reset();
        // Three subpaths follow: an outer contour from x 86.57 to 100.32, then two inner closed
        // regions, one above the other.
        glyphPath.moveTo(97.4724F, 9.43038F);
        glyphPath.cubicTo(99.020195F, 8.56028F, 99.9397F, 7.03423F, 99.9397F, 5.32477F);
        glyphPath.cubicTo(99.9397F, 2.68765F, 97.6374F, 0.845703F, 94.3482F, 0.845703F);
        glyphPath.lineTo(86.5663F, 0.845703F);
        glyphPath.lineTo(86.5663F, 18.9019F);
        glyphPath.lineTo(94.7233F, 18.9019F);
        glyphPath.cubicTo(97.9638F, 18.9019F, 100.315F, 16.7079F, 100.315F, 13.6853F);
        glyphPath.cubicTo(100.317F, 11.8721F, 99.2306F, 10.253F, 97.4724F, 9.43038F);
        glyphPath.close();
        // Lower inner region, y 10.82 to 16.42. It is traced opposite to the outer contour, so it
        // stays unfilled.
        glyphPath.moveTo(94.8003F, 16.423399F);
        glyphPath.lineTo(89.2187F, 16.423399F);
        glyphPath.lineTo(89.2187F, 10.821199F);
        glyphPath.lineTo(94.4207F, 10.821199F);
        glyphPath.cubicTo(96.3284F, 10.821199F, 97.6111F, 11.8607F, 97.6111F, 13.406799F);
        glyphPath.cubicTo(97.6132F, 15.2388F, 96.5085F, 16.423399F, 94.8003F, 16.423399F);
        glyphPath.close();
        // Upper inner region, y 3.32 to 8.39, traced the same way as the lower one and likewise
        // left as a hole.
        glyphPath.moveTo(94.1207F, 8.3916F);
        glyphPath.lineTo(89.2187F, 8.3916F);
        glyphPath.lineTo(89.2187F, 3.32486F);
        glyphPath.lineTo(94.4207F, 3.32486F);
        glyphPath.cubicTo(96.1309F, 3.32486F, 97.2335F, 4.22977F, 97.2335F, 5.63065F);
        glyphPath.cubicTo(97.2355F, 7.00611F, 96.2724F, 8.39294F, 94.1207F, 8.39294F);
        // A tiny step back from y 8.39294 to 8.3916 meets the starting point before the subpath
        // closes.
        glyphPath.lineTo(94.1207F, 8.3916F);
        glyphPath.close();

        glyphMatrix = this.glyph5Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph5Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 6
        glyphPaint = this.glyph6Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph6Path;
        glyphPath.reset();
        // Six-vertex outline: a vertical stroke 2.654 units wide joined to a bottom bar that
        // reaches x 115.75 and is 2.5293 units tall (16.3726 to 18.9019).
        glyphPath.moveTo(106.79101F, 0.845703F);
        glyphPath.lineTo(104.13701F, 0.845703F);
        glyphPath.lineTo(104.13701F, 18.9019F);
        glyphPath.lineTo(115.75F, 18.9019F);
        glyphPath.lineTo(115.75F, 16.372599F);
        glyphPath.lineTo(106.79101F, 16.372599F);
        glyphPath.lineTo(106.79101F, 0.845703F);
        glyphPath.close();

        glyphMatrix = this.glyph6Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph6Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();


        //glyph 7
        glyphPaint = this.glyph7Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph7Path;
        glyphPath.reset();
        // Same rectangle size as glyph 2 (2.654 by 18.056), shifted right by about 95.01 units and
        // with its vertices in the same order.
        glyphPath.moveTo(121.365005F, 0.845703F);
        glyphPath.lineTo(118.711006F, 0.845703F);
        glyphPath.lineTo(118.711006F, 18.9019F);
        glyphPath.lineTo(121.365005F, 18.9019F);
        glyphPath.lineTo(121.365005F, 0.845703F);
        glyphPath.close();

        glyphMatrix = this.glyph7Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph7Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 8
        glyphPaint = this.glyph8Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph8Path;
        glyphPath.reset();
        // Polygon of eleven straight edges between x 126.18 and 140.54. The short step from
        // (128.788, 0.9019) to (128.748, 0.8457) bevels one top corner.
        glyphPath.moveTo(138.03601F, 14.2047F);
        glyphPath.lineTo(128.78801F, 0.901905F);
        glyphPath.lineTo(128.748F, 0.845703F);
        glyphPath.lineTo(126.18201F, 0.845703F);
        glyphPath.lineTo(126.18201F, 18.9019F);
        glyphPath.lineTo(128.68501F, 18.9019F);
        glyphPath.lineTo(128.68501F, 4.88169F);
        glyphPath.lineTo(138.427F, 18.9019F);
        glyphPath.lineTo(140.539F, 18.9019F);
        glyphPath.lineTo(140.539F, 0.845703F);
        glyphPath.lineTo(138.03601F, 0.845703F);
        glyphPath.lineTo(138.03601F, 14.2047F);
        glyphPath.close();

        glyphMatrix = this.glyph8Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph8Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 9
        glyphPaint = this.glyph9Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph9Path;
        glyphPath.reset();
        // Twelve straight edges spanning x 145.35 to 159.53. That right edge is the largest x of
        // any glyph, which keeps the logo inside the 160-unit design width.
        glyphPath.moveTo(152.397F, 8.78986F);
        glyphPath.lineTo(159.34201F, 0.845703F);
        glyphPath.lineTo(156.09601F, 0.845703F);
        glyphPath.lineTo(148.00601F, 10.0816F);
        glyphPath.lineTo(148.00601F, 0.845703F);
        glyphPath.lineTo(145.352F, 0.845703F);
        glyphPath.lineTo(145.352F, 18.9019F);
        glyphPath.lineTo(148.00601F, 18.9019F);
        glyphPath.lineTo(148.00601F, 13.6605F);
        glyphPath.lineTo(150.58101F, 10.7476F);
        glyphPath.lineTo(156.313F, 18.9019F);
        glyphPath.lineTo(159.53201F, 18.9019F);
        glyphPath.lineTo(152.397F, 8.78986F);
        glyphPath.close();

        glyphMatrix = this.glyph9Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph9Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        canvas.restore();
        canvas.save();

        //glyph 10
        glyphPaint = this.glyph10Paint;
        glyphPaint.reset();
        glyphPaint.set(basePaint);

        color = -16751886;
        glyphPaint.setColor(color);

        glyphPath = this.glyph10Path;
        glyphPath.reset();
        // One closed contour of cubic curves and short straight steps spanning x 29.98 to 46.37.
        // It sits in the gap between glyph 2 (ending at 26.35) and glyph 3 (starting at 49.16);
        // because no other outline overlaps it, drawing it last changes nothing in the result.
        glyphPath.moveTo(43.636497F, 12.793099F);
        // This curve and its neighbours reach y 0.54 and 19.21, the logo's vertical extremes,
        // which still lie within the 20-unit design height.
        glyphPath.cubicTo(42.4525F, 15.533299F, 40.933598F, 16.7026F, 38.5471F, 16.7026F);
        glyphPath.cubicTo(36.916298F, 16.7026F, 35.422398F, 15.993799F, 34.340797F, 14.707299F);
        glyphPath.cubicTo(33.2758F, 13.4403F, 32.689003F, 11.723499F, 32.689003F, 9.873529F);
        glyphPath.cubicTo(32.689003F, 8.03759F, 33.2627F, 6.33216F, 34.3034F, 5.07115F);
        glyphPath.cubicTo(35.369198F, 3.78071F, 36.849197F, 3.06989F, 38.4722F, 3.06989F);
        glyphPath.cubicTo(40.670498F, 3.06989F, 42.2782F, 4.18431F, 43.3873F, 6.47673F);
        glyphPath.lineTo(43.4347F, 6.57377F);
        glyphPath.lineTo(46.2113F, 6.57377F);
        glyphPath.lineTo(46.198097F, 6.49547F);
        glyphPath.cubicTo(46.132298F, 6.1153F, 45.995598F, 5.75922F, 45.8634F, 5.40983F);
        glyphPath.lineTo(45.8205F, 5.29737F);
        glyphPath.cubicTo(45.253002F, 3.86072F, 44.2598F, 2.63957F, 42.978897F, 1.80353F);
        glyphPath.cubicTo(41.6992F, 0.965547F, 40.157497F, 0.540527F, 38.3965F, 0.540527F);
        glyphPath.cubicTo(35.9887F, 0.540527F, 33.8166F, 1.51975F, 32.2786F, 3.2988F);
        glyphPath.cubicTo(30.7992F, 5.01092F, 29.984098F, 7.34617F, 29.984098F, 9.873529F);
        glyphPath.cubicTo(29.984098F, 12.435F, 30.8037F, 14.780299F, 32.2917F, 16.4777F);
        glyphPath.cubicTo(33.8575F, 18.2634F, 36.002598F, 19.2072F, 38.4964F, 19.2072F);
        glyphPath.cubicTo(40.2435F, 19.2072F, 41.7789F, 18.7467F, 43.0604F, 17.8391F);
        glyphPath.cubicTo(43.2758F, 17.686699F, 43.4829F, 17.5225F, 43.6807F, 17.3472F);
        glyphPath.cubicTo(44.98F, 16.1973F, 45.9641F, 14.562099F, 46.311897F, 12.9725F);
        glyphPath.lineTo(46.3205F, 12.931001F);
        glyphPath.cubicTo(46.3323F, 12.8761F, 46.3429F, 12.821199F, 46.352F, 12.766299F);
        glyphPath.lineTo(46.3654F, 12.688001F);
        glyphPath.lineTo(43.6787F, 12.688001F);
        glyphPath.lineTo(43.636497F, 12.793099F);
        glyphPath.close();

        glyphMatrix = this.glyph10Matrix;
        glyphMatrix.reset();
        canvasMatrix.invert(glyphMatrix);
        glyphMatrix.preConcat(canvasMatrix);
        glyphMatrix = this.glyph10Matrix;
        pointScratch2 = scratchPoints;
        glyphMatrix.mapPoints(pointScratch2);
        fillType = Path.FillType.WINDING;
        glyphPath.setFillType(fillType);

        canvas.drawPath(glyphPath, glyphPaint);
        // Balances the save made after glyph 9, returning to the second save level.
        canvas.restore();


        // Pops the level saved before basePaint was prepared.
        canvas.restore();
        // Pops the outermost level, removing this call's translate and scale so the caller's
        // canvas transform is back in place.
        canvas.restore();
    }
}
