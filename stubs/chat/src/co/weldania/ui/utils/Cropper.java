/*
 * Stands in for the chat UI's image cropper (co.weldania.ui over an image cropping library, not
 * served): a(activity, uri) keeps the whole image, b(...) a centred circle's square, c(...) a centred
 * square; the cropped image comes back to the activity as result 203 (CropActivity).
 */
package co.weldania.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Cropper {
    public static final int REQUEST_CODE = 203;

    public static void a(Activity activity, Uri uri) {
        start(activity, uri, false);
    }

    public static void b(Activity activity, Uri uri) {
        start(activity, uri, true);
    }

    public static void c(Activity activity, Uri uri) {
        start(activity, uri, true);
    }

    private static void start(Activity activity, Uri uri, boolean square) {
        Intent intent = new Intent(activity, CropActivity.class).setData(uri).putExtra(CropActivity.EXTRA_SQUARE, square);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
