/*
 * Static helpers that shrink a Bitmap into a JPEG byte array under a size budget, decode bytes
 * back at reduced size, and load a drawable resource with the context's theme. compressBitmap
 * forwards to compressToLimit, which also logs the pixel size, kilobytes and final quality of what
 * it returns.
 */
package com.accenture.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {


    /**
     * Each pass resets the buffer, so only the last attempt is kept. Quality steps 100, 90, 80 and
     * so on until the JPEG fits within maxBytes or quality reaches 0.
     */
    public static byte[] compressToLimit(Bitmap source, long maxBytes) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        while (true) {
            source.compress(format, quality, bos);
            byte[] bytes = bos.toByteArray();
            if (bytes.length <= maxBytes || quality <= 0) break;
            bos.reset();
            quality = quality - 10;
            format = Bitmap.CompressFormat.JPEG;
        }
        byte[] result = bos.toByteArray();
        // The result is decoded again only to read its width and height for the log line; this
        // decoded bitmap is not returned.
        Bitmap test = BitmapFactory.decodeByteArray(result, 0, result.length);
        // Kilobytes use integer division, so a 1500-byte result is logged as 1 Kb.
        Logger2.warnWithTag("IMAGE SIZE post compressione", "size [" + test.getWidth() + "x" + test.getHeight() + "] [" + result.length / 1024 + " Kb] quality [" + quality + "]");
        return result;
    }

    @Nullable
    public static final Drawable loadDrawable(Context context, @DrawableRes int drawableRes) {
        return context.getResources().getDrawable(drawableRes, context.getTheme());
    }

    public static byte[] compressBitmap(Bitmap source, long maxBytes) {
        return compressToLimit(source, maxBytes);
    }

    public static Bitmap decodeSampled(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps one pixel in four along each axis, so a 4000x3000 image decodes
        // as 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
