/*
 * Extends MediaSelector to start camera, gallery and chooser activities and route their results
 * back by request code. takePhoto, chooseMediaSource and pickVideo store the completion handler in
 * a. The capture paths first create a timestamped file and expose it through a FileProvider uri,
 * which becomes the camera output and is kept in photoPath and photoUri. handleActivityResult must
 * then be called on the same instance so those fields are still set; depending on the code it
 * crops or hands on the picked uri, the captured file or a gallery result. The static helpers
 * resolve a uri's MIME type for image checks.
 */
package app.mediapicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.chat.MediaSelector;
import co.weldania.ui.utils.Cropper;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.account.MediaFiles;
import app.navigation.TextViewUtils;

import java.io.File;

public class ImageCaptureSelector extends MediaSelector {

    /**
     * Set by createCaptureIntent and read when the capture result arrives; stays null until a file
     * has been created.
     */
    protected String photoPath;
    protected Uri photoUri;

    private boolean cropEnabled = true;

    /**
     * content: uris ask the app's ContentResolver; any other uri falls back to the extension in
     * its string, lowercased, so a path ending in .JPG is looked up as "jpg". Either lookup can
     * return null for an unknown type.
     */
    public static String getMimeType(@NonNull Uri uri) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = MscApplication.getInstance().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * True only for a non-null type starting with "image", so an unknown type counts as not an
     * image.
     */
    public static boolean isImage(String url) {
        Uri uri = Uri.parse(url);
        String mimeType = getMimeType(uri);
        if (mimeType != null) {
            return mimeType.startsWith("image");
        }
        return false;
    }

    protected Intent createCaptureIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no file is created, the intent is returned without EXTRA_OUTPUT and the photo fields
        // keep their earlier values.
        File file = MediaFiles.createTimestampedImageFile(activity);
        if (file != null) {
            photoPath = file.getAbsolutePath();

            // The authority must match a FileProvider declared by the app, or getUriForFile
            // throws.
            photoUri = FileProvider.getUriForFile(activity, TextViewUtils.getFileProviderAuthority(), file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }

        return intent;
    }

    /**
     * 100 is the code takePhoto starts with, and 102 the one pickVideo and chooseMediaSource use.
     * Codes 101 and 203 are passed on with their resultCode unchecked, while 100, 102 and 104 need
     * RESULT_OK.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        if (requestCode == 101) {
            Uri originalUri = data.getData();

            cropPickedUri(activity, resultCode, originalUri);
        } else if (requestCode == 203) {
            e(activity, resultCode, data);
        } else if (requestCode == 100 &&  // Take a photo
                resultCode == Activity.RESULT_OK) {

            cropCapturedPhoto(activity, resultCode, photoPath);

        } else if ((requestCode == 102 || requestCode == 104) && resultCode == Activity.RESULT_OK && a != null) { // Get from gallery

            // A gallery pick carries a data uri. The chooser's camera option can return no data,
            // so the file from createCaptureIntent is cropped instead when photoPath is set.
            if (data != null && data.getData() != null) {
                handlePickedImage(activity, data.getData());
            } else if (!TextUtils.isEmpty(photoPath)) {
                cropCapturedPhoto(activity, resultCode, photoPath);
            }

        } else {
            // Any other code, or a non-OK result for 100, 102 or 104, is only logged.
            Logger2.debug("Error handling photo");
        }
    }

    /**
     * RESULT_CANCELED throws and leaves the caller to handle the cancel; any other non-OK code
     * falls through the switch and does nothing.
     */
    protected void cropPickedUri(Activity activity, int resultCode, Uri originalUri) throws Exception {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Cropping runs only when both ChatSDK.g().V and cropEnabled are true. The crop
                // type picks the Cropper method, and anything other than Circle or Square,
                // including null, goes to Cropper.a.
                if (ChatSDK.g().V && cropEnabled) {
                    if (b == CropType.Circle) {
                        Cropper.b(activity, originalUri);
                    } else if (b == CropType.Square) {
                        Cropper.c(activity, originalUri);
                    } else {
                        Cropper.a(activity, originalUri);
                    }
                } else {
                    b(activity, originalUri);
                }
                break;
            case Activity.RESULT_CANCELED:
                throw new Exception();
        }
    }

    /**
     * The photoPath parameter shadows the field, yet the crop branch uses the photoUri field, so
     * both must come from the same createCaptureIntent call.
     */
    protected void cropCapturedPhoto(Activity activity, int resultCode, String photoPath) throws Exception {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (ChatSDK.g().V && cropEnabled) {
                    if (b == CropType.Circle) {
                        Cropper.b(activity, photoUri);
                    } else if (b == CropType.Square) {
                        Cropper.c(activity, photoUri);
                    } else {
                        Cropper.a(activity, photoUri);
                    }
                } else {
                    c(activity, photoPath);
                }
                break;
            case Activity.RESULT_CANCELED:
                throw new Exception();
        }
    }

    /**
     * Resolves the uri to a path through d using the DATA column, passes that path to a.b and then
     * calls a(); a null uri does nothing.
     */
    protected void handlePickedImage(Activity activity, Uri uri) {
        if (uri != null) {
            String path = d(uri, activity,
                    MediaStore.Images.Media.DATA);
            a.b(path);
            a();
        }
    }

    public void setCropType(CropType cropType) {
        b = cropType;
    }


    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void pickVideo(Activity activity, Result completionHandler) {
        // Stores the handler before launching, so the result that handleActivityResult receives
        // with code 102 reaches it.
        a = completionHandler;

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(galleryIntent, 102);
    }

    public void takePhoto(Activity activity, Result completionHandler) {
        a = completionHandler;

        Intent intent = createCaptureIntent(activity);

        // If no activity can handle the capture intent, the handler gets b(null) at once and no
        // activity is started.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 100);
        } else {
            completionHandler.b(null);
        }
    }

    /**
     * Shows a chooser between taking a photo and recording a video.
     *
     * @param completionHandler callback that pass the result
     */
    public void chooseMediaSource(Activity activity, Result completionHandler) {
        a = completionHandler;

        // The capture file is created now, so photoPath is ready if the chooser's photo option
        // returns without data.
        Intent captureIntent = createCaptureIntent(activity);
        Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // The photo intent is the chooser's main target and the video capture is added as an extra
        // initial option; both report with code 102.
        Intent chooser = Intent.createChooser(captureIntent, activity.getResources().getString(R.string.photo_video_chooser_title));
        Intent[] intarray = {videoCapture};
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intarray);
        activity.startActivityForResult(chooser, 102);
    }
}
