/*
 * Stands in for the chat UI's media picker base (co.weldania.ui, not served). a is the waiting result
 * handler, b the crop shape; b(activity, uri)/c(activity, path) hand a picked image on, e(...) takes
 * the cropped image (request 203, from Cropper) and a() forgets the handler. d(uri, activity, column)
 * resolves a content uri to a file path; pickImage opens the gallery (request 101).
 */
package co.weldania.ui.chat;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class MediaSelector {
    public enum CropType {
        Rectangle,
        Square,
        Circle
    }

    public interface Result {
        void a(Uri uri);

        void b(String path);
    }

    protected Result a;
    protected CropType b = CropType.Rectangle;

    public void pickImage(Activity activity, CropType cropType, Result result) {
        a = result;
        b = cropType;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    public void a() {
        a = null;
    }

    protected void b(Activity activity, Uri uri) {
        if (a != null) a.a(uri);
        a();
    }

    protected void c(Activity activity, String path) {
        if (a != null) a.b(path);
        a();
    }

    protected void e(Activity activity, int resultCode, Intent data) throws Exception {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            throw new Exception("Image crop failed");
        }
        c(activity, d(data.getData(), activity, android.provider.MediaStore.Images.Media.DATA));
    }

    public static String d(Uri uri, Activity activity, String column) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
