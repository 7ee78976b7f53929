/*
 * Static helpers that move images, videos and PDFs between the network, a WebView, app files and
 * the shared media store. Bitmaps are compressed to JPEG in temporary files made by
 * createTempImageFile, then either returned as a FileProvider Uri or passed to scanImageFile,
 * which picks a media-scanner broadcast or a MediaStore insert by Android version. saveVideo
 * chooses between the scoped and legacy writers the same way. A PDF held in a WebView blob reaches
 * savePdfToUri in two steps: the script from blobToBase64Script sends a base64 data URL back to a
 * JavaScript interface, and that string is then decoded to bytes.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;

import app.common.BaseFragment;
import app.navigation.DateUtils;
import app.navigation.TextViewUtils;

import co.weldania.core.utils.ImageUtils;

import com.accenture.base.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFiles {
    /**
     * Streams the response body straight into the document behind uri. IOExceptions are logged and
     * rethrown to the caller, and the connection is disconnected in every case.
     */
    public static void downloadToUri(String url, Uri uri, BaseFragment fragment) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();

            // download the file
            InputStream input = connection.getInputStream();

            // Mode "w" opens the target for writing. The fragment must still be attached, since
            // getActivity supplies the ContentResolver.
            ParcelFileDescriptor pfd = fragment.getActivity().getContentResolver().
                    openFileDescriptor(uri, "w");
            // Both streams close when the block ends, on success or on failure.
            try (InputStream in = input; FileOutputStream output = new FileOutputStream(pfd.getFileDescriptor())) {
                connection.getContentLength();

                // The buffer is 1,048,576 bytes, so a 2.5 MiB body needs at least three reads.
                // read returns -1 at end of stream, which ends the loop.
                byte[] data = new byte[1024 * 1024];
                int count;
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                }
            } catch (IOException e) {
                Logger2.logException(e);
                throw e;
            }

        } catch (IOException e) {
            Logger2.logException(e);
            throw e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Saves the picture as a temporary file for sharing them.
     *
     * @param finalBitmap The picture as Bitmap
     * @return Uri to use for a Share Intent, or null if the file could not be written
     */
    public static Uri saveBitmapForSharing(Bitmap finalBitmap, Activity activity, String identifier) {
        // Stays null unless every step succeeds, which is how callers detect failure.
        Uri res = null;
        try {
            File file = createTempImageFile(activity, identifier);
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG; JPEG keeps no alpha channel, so transparent
            // pixels lose their transparency.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Turns the file into a content Uri other apps can open. The file's directory must be
            // covered by the paths configured for this provider authority, or this call throws and
            // null is returned.
            res = FileProvider.getUriForFile(activity, TextViewUtils.getFileProviderAuthority(), file);

        } catch (Exception e) {
            Logger2.error("Exception while trying to write file for sharing: " + e.getMessage(), e);
        }
        return res;
    }

    /**
     * Saves the picture to a file and adds it to the gallery.
     *
     * @param finalBitmap The picture as Bitmap
     */
    public static void saveBitmapToGallery(Bitmap finalBitmap, Activity activity, String identifier) {
        try {
            File file = createTempImageFile(activity, identifier);
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Runs only after the stream is closed, so the gallery reads the finished file.
            scanImageFile(file, activity);

        } catch (Exception e) {
            Logger2.error("Exception while trying to write file for sharing: " + e.getMessage(), e);
        }
    }

    /**
     * Makes the image file visible in the gallery: by a media scanner broadcast before Android Q,
     * by inserting a copy into the MediaStore from Android Q on.
     */
    public static void scanImageFile(File file, Activity activity) {
        // Below Android Q the file is announced to the scanner in place; from Q on, the image is
        // copied into the MediaStore.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scanner broadcast needs a file Uri built from the absolute path.
            intent.setData(Uri.parse("file://" + file.getAbsolutePath()));
            activity.sendBroadcast(intent);
        } else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            Uri uri;
            // Uses the external image collection while external storage is mounted and falls back
            // to the internal one otherwise.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // IS_PENDING set to 1 keeps the new entry hidden from other apps until it is reset to
            // 0 after the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri imageUri = activity.getContentResolver().insert(uri, values);

            OutputStream fos = null;
            try {
                // The JPEG is decoded and compressed again at quality 100 rather than copied byte
                // for byte.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                fos = activity.getContentResolver().openOutputStream(imageUri);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                activity.getContentResolver().update(imageUri, values, null, null);

            } catch (Exception e) {
                // On failure the pending row is deleted, so no empty gallery entry remains.
                activity.getContentResolver().delete(imageUri, null, null);
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Here the broadcast carries the collection Uri, not the inserted item's Uri.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            activity.sendBroadcast(intent);

        }
    }


    public static File createTempImageFile(Activity activity, String identifier) {
        File res;
        try {
            // createTempFile puts random digits between prefix and suffix, so "photo" gives a name
            // such as photo123456.jpg. A prefix shorter than three characters throws
            // IllegalArgumentException, and a null directory means the system temp directory.
            res = File.createTempFile(
                    identifier,  /* prefix */
                    ".jpg",         /* suffix */
                    activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
            );

        } catch (Exception e) {
            Logger2.logException(e);
            // Any failure of the first attempt falls through to ImageUtils.d with the same prefix
            // and suffix, and its result is returned as is.
            res = ImageUtils.d(activity, identifier, ".jpg");
        }
        return res;
    }


    /**
     * @return a temporary image file whose name starts with "JPEG_" plus the time stamp plus "_"
     */
    public static File createTimestampedImageFile(Activity activity) {
        // The 15-character pattern is applied to the current time in UTC, so the prefix "JPEG_"
        // plus the stamp plus "_" is 21 characters, above the three-character minimum of
        // createTempFile.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeStampFormat = DateUtils.createUtcFormat("yyyyMMdd_HHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        return createTempImageFile(activity, imageFileName);
    }

    /**
     * Take a screenshot of a View
     *
     * @param view the View to take a screen shot of.
     * @return a Bitmap image of the view.
     */
    public static Bitmap captureView(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes. The view
        // must already be laid out, because a width or height of 0 makes createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // The background or plain white is painted first, so areas the view leaves transparent
            // do not come out black once compressed to JPEG.
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return screenshot;
    }

    public static String blobToBase64Script(String url) {
        // Only blob URLs get the fetch script. It reads the blob inside the page as a data URL and
        // hands it to a JavaScript interface registered as "Android". Any other URL gets a script
        // that only logs to the console.
        if (url.startsWith("blob")) {
            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + url + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            Android.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        }
        return "javascript: console.log('It is not a Blob URL');";
    }

    public static void savePdfToUri(String base64PDF, Uri uri, BaseFragment f) throws IOException {
        try {
            //Decode base64 to byte-array data
            final byte[] pdfAsBytes = Base64.decode(base64PDF.replaceFirst("^data:application/pdf;base64,", ""), 0);
            //Open a file stream to write the decoded pdf
            ParcelFileDescriptor pfd = f.getActivity().getContentResolver().
                    openFileDescriptor(uri, "w");
            try (FileOutputStream output = new FileOutputStream(pfd.getFileDescriptor())) {
                output.write(pdfAsBytes);
                output.flush();
            } catch (Exception e) {
                Logger2.logException(e);
                throw e;
            }
        } catch (Exception e) {
            Logger2.logException(e);
            throw e;
        }
    }


    public static void saveVideo(final Activity activity, final byte[] imageData, final String fileName) {
        final File directory = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when shared storage is unavailable; both failure paths
        // return without writing anything.
        if (directory == null) {
            Logger2.debug("Failed to create directory");
            return;
        } else if (!directory.exists() && !directory.mkdirs()) {
            Logger2.debug("Failed to create directory");
            return;
        }

        // The file sits in the app's own movies directory under the caller's name; an existing
        // file of that name is overwritten.
        final File imageFile = new File(directory.getPath() + File.separator + fileName);
        try {
            // Chooses the writer by API level; an IOException from either is logged here and not
            // passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveVideoScoped(activity, imageFile, fileName, imageData);
            } else {
                saveVideoLegacy(activity, imageFile, fileName, imageData);
            }
        } catch (final IOException e) {
            Logger2.logException(e);
        }
    }

    private static void saveVideoLegacy(final Activity context, final File imageFile, final String fileName, final byte[] imageData) throws IOException {

        // The bytes must be on disk before the MediaStore row that points at this path is
        // inserted.
        try (final FileOutputStream fout = new FileOutputStream(imageFile)) {
            fout.write(imageData);
        }

        // Registers the file by path, then the broadcast asks the scanner to read its metadata.
        insertVideoIntoMediaStore(context, imageFile, fileName);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
        context.sendBroadcast(intent);

    }


    private static void saveVideoScoped(final Activity context, final File imageFile, final String fileName, final byte[] imageData) throws IOException {
        // The bytes are written twice: once to the app's own file, then again through the new
        // MediaStore entry.
        try (final FileOutputStream fout = new FileOutputStream(imageFile)) {
            fout.write(imageData);
        }
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, imageFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // An IOException in this second write is only logged, so the caller sees just the failure
        // of the first write.
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            outputStream.write(imageData);
            outputStream.flush();
        } catch (IOException e) {
            Logger2.logException(e);
        }

        Logger2.info("Video saved successfully");
    }

    private static void insertVideoIntoMediaStore(Context context, File imageFile, String fileName) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, fileName);
        values.put(MediaStore.Video.Media.DESCRIPTION, "MSC4Me Video chat");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATA points the row at the absolute path of the file written just before.
        values.put(MediaStore.Video.Media.DATA, imageFile.getAbsolutePath());

        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        Logger2.warn("updateMediaStore");
    }
}
