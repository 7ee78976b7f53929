/*
 * Stands in for the chat core's image helper (co.weldania.core, not served): a(context, bitmap, name,
 * ext) writes the bitmap (PNG for a png extension, else JPEG) to a file of that name in the cache;
 * d(context, prefix, suffix) makes a fallback temp file in the cache folder.
 */
package co.weldania.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static File a(Context context, Bitmap bitmap, String name, String ext) {
        String extension = ext.startsWith(".") ? ext : "." + ext;
        File file = new File(context.getCacheDir(), name.replaceAll("[^A-Za-z0-9._-]", "_") + extension);
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean png = extension.equalsIgnoreCase(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    public static File d(Context context, String prefix, String suffix) {
        try {
            return File.createTempFile(prefix, suffix, context.getCacheDir());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
