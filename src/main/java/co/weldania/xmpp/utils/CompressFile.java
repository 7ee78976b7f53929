/*
 * Shrinks images in two ways. compressBitmap decodes a content URI at a power-of-two sample size
 * chosen from the requested size. compressFile hands a file to ImageCompressor, capped at the
 * given width and height. Both log any exception and return null instead of throwing.
 */
package co.weldania.xmpp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import co.weldania.core.session.ChatSDK;

import java.io.File;
import java.io.FileDescriptor;

import compressor.ImageCompressor;

public class CompressFile {
    public static Bitmap compressBitmap(Uri imageUri, int size, Activity activity) {
        try {
            //decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // The first pass only reads the image dimensions into outWidth and outHeight and
            // allocates no pixels.
            boundsOptions.inJustDecodeBounds = true;
            boundsOptions.inSampleSize = 6;

            ParcelFileDescriptor parcelFileDescriptor =
                    activity.getContentResolver().openFileDescriptor(imageUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, boundsOptions);
            int scale = 1;
            // Doubles scale only while halving once more would keep both sides at or above size.
            // For a 4000x3000 image with size 1000, scale 1 passes (2000 and 1500), scale 2 fails
            // on height (750), so scale ends at 2 and the image is decoded at about 2000x1500.
            while (boundsOptions.outWidth / scale / 2 >= size && boundsOptions.outHeight / scale / 2 >= size) {
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // The decoder subsamples by this factor, so both sides shrink by scale.
            decodeOptions.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, decodeOptions);
            parcelFileDescriptor.close();
            return bitmap;

        } catch (Exception e) {
            Log.e("Chat Image compressor", "compressor foto Exception", e);
            return null;
        }
    }

    public static File compressFile(File file, int size) {
        try {
            return new ImageCompressor(ChatSDK.shared().context())
                    .setMaxWidth(size)
                    .setMaxHeight(size)
                    .compressToFile(file);
        } catch (Exception e) {
            Log.e("Chat Image compressor", "compressor foto Exception", e);
            return null;
        }
    }
}
