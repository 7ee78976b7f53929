/*
 * Base fragment for picking or capturing chat photos and videos, checking them against size limits
 * and handing accepted files to the subclass through onPhotoSelected or onVideoSelected.
 * showMediaChooser opens a dialog, and each item leads to a capture or gallery launch on the
 * shared photoPicker, in some cases after a camera permission request. Activity results come back
 * through onResult into photoPicker, which reports to photoResult or videoResult. Those callbacks
 * ask for read-media permission, compress, size-check and deliver. Videos over the limit are
 * compressed on a background task and checked again before delivery.
 */
package app.chat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.ImageUtils;
import co.weldania.ui.chat.MediaSelector;
import co.weldania.xmpp.utils.CompressFile;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.fragment.SystemInsetsFragment;
import app.main.BaseMainActivity;
import app.mediapicker.ImageCaptureSelector;
import app.navigation.CameraPermissionHelper;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import compression.VideoCompressor;
import permissions.PermissionCallback;
import permissions.Permissions;

import java.io.File;
import java.net.URISyntaxException;

public abstract class ChatMediaPicker extends SystemInsetsFragment
        implements BaseMainActivity.ActivityResultListener
{

    /**
     * Defaults to false; it decides whether the chooser lists a third item and whether its first
     * item requests camera with audio and goes to takeVideo instead of takePhoto.
     */
    private boolean allowVideo;

    /**
     * Shared by every launch method; onResult forwards activity results here, and it calls back
     * into photoResult or videoResult.
     */
    protected ImageCaptureSelector photoPicker = new ImageCaptureSelector()
    {

        @Override
        protected void cropPickedUri(Activity activity, int requestCode, Uri uri) throws Exception
        {
            // Before cropping, the file at photoPath is checked against the photo limit; if it is
            // too large a dialog is shown and cropping is skipped. If the check itself throws, it
            // is logged and cropping goes ahead.
            try
            {
                File imageFile = new File(photoPath);
                if(exceedsPhotoSizeLimit(imageFile))
                    return;

            } catch (Exception e)
            {
                Logger2.errorWithTag("TakePhoto", "Error check photo: ", e);
            }
            super.cropPickedUri(activity, requestCode, uri);
        }

        @Override
        protected void handlePickedImage(Activity activity, Uri pickedImage)
        {
            super.handlePickedImage(activity, pickedImage);
        }
    };

    /**
     * Returns true only after showing the error dialog; any exception during the check returns
     * false, so the file is accepted.
     */
    private boolean exceedsPhotoSizeLimit(File imageFile) {
        try {
            long maxUploadImageSize = getMaxPhotoSize();
            long imageSize = imageFile.length();
            if (MscApplication.getConfiguration().checkMaxFileSize(imageSize, maxUploadImageSize)) {
                // Integer division gives whole megabytes for display, e.g. a limit of 5,242,880
                // bytes shows as 5, and any limit under 1 MB shows as 0.
                long maxDisplayImageSize = maxUploadImageSize / (1024 * 1024);
                DialogHelper.createBuilder(getContext())
                        .setMessage(getString(R.string.chat_max_image_error)
                                .replace("{maxPicture}", maxDisplayImageSize + getString(R.string.internet_packages_quantity_title)))
                        .setOkButton(null)
                        .show();
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.errorWithTag("TakePhoto", "Error check photo: ", e);
            return false;
        }
    }

    /**
     * Both callbacks are built in the instance initializer below, so they exist before any launch
     * method can pass them to photoPicker.
     */
    private final MediaSelector.Result photoResult;
    private final MediaSelector.Result videoResult;

    {
        photoResult = new MediaSelector.Result()
        {
            @Override
            public void a(Uri uri)
            {
                // On API 33 and above the photo-specific permission is requested; older versions
                // ask for the general external storage read permission.
                String permission = Build.VERSION.SDK_INT >= 33 ?
                        Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                Permissions.requestFromFragment(ChatMediaPicker.this, permission, new PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        try
                        {
                            // The picked uri is compressed to a bitmap, written out as a .png,
                            // size-checked, and only then delivered; failures are logged and
                            // reported to ChatSDK.r.
                            Bitmap bitmap = CompressFile.compressBitmap(uri, ChatSDK.g().T, getActivity());
                            File imageFile = ImageUtils.a(ChatSDK.w().i(), bitmap,
                                    ChatSDK.k().getEntityID(), ".png");
                            if(exceedsPhotoSizeLimit(imageFile))
                                return;

                            onPhotoSelected(imageFile);
                        }
                        catch (Exception e)
                        {
                            ChatSDK.r(e);
                            Logger2.errorWithTag("Chat Image selector", "Load foto Exception", e);
                        }
                    }

                    // Denial callbacks do nothing, so a refused permission drops the selection
                    // without a message.
                    @Override
                    public void onPermissionNeverShowAgain()
                    {

                    }

                    @Override
                    public void onPermissionDenied()
                    {

                    }
                });
            }

            @Override
            public void b(String path)
            {
                String permission = Build.VERSION.SDK_INT >= 33 ?
                        Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                Permissions.requestFromFragment(ChatMediaPicker.this, permission, new PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        try
                        {
                            // Same flow as the uri case, but the file is compressed on disk first
                            // and then decoded to a bitmap before being saved as a .png.
                            Bitmap bitmap = BitmapFactory.decodeFile(CompressFile.compressFile(new File(path), ChatSDK.g().T).getPath());
                            File imageFile = ImageUtils.a(ChatSDK.w().i(), bitmap,
                                    ChatSDK.k().getEntityID(), ".png");

                            if(exceedsPhotoSizeLimit(imageFile))
                                return;

                            onPhotoSelected(imageFile);
                        }
                        catch (Exception e)
                        {
                            ChatSDK.r(e);
                            Logger2.errorWithTag("Chat Image selector", "Load foto Exception", e);
                        }
                    }

                    @Override
                    public void onPermissionNeverShowAgain()
                    {

                    }

                    @Override
                    public void onPermissionDenied()
                    {

                    }
                });
            }
        };

        videoResult = new MediaSelector.Result()
        {
            // Uri-based results are ignored for video; only path results are handled.
            @Override
            public void a(Uri imageUri)
            {

            }

            @Override
            public void b(String path)
            {
                String permission = Build.VERSION.SDK_INT >= 33 ?
                        Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
                Permissions.requestFromFragment(ChatMediaPicker.this, permission, new PermissionCallback()
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        try
                        {
                            // A path that turns out to be an image is compressed, saved as a .png
                            // and delivered as a photo.
                            if (ImageCaptureSelector.isImage(path))
                            {
                                Logger2.warnWithTag("Chat Image selector", "Il file è un immagine!");
                                Bitmap b = BitmapFactory.decodeFile(CompressFile.compressFile(new File(path), ChatSDK.g().T).getPath());
                                File imageFile = ImageUtils.a(ChatSDK.w().i(), b, ChatSDK.k().getEntityID(), ".png");
                                onPhotoSelected(imageFile);
                            }
                            else
                            {
                                Logger2.warnWithTag("Chat Image selector", "Il file è un video!");
                                try {
                                    // The size check runs without a dialog: an over-limit video is
                                    // compressed in the background, a smaller one is delivered as
                                    // is, and if the check throws the original file is delivered.
                                    if(checkVideoSize(path, false))
                                    {
                                        // Arguments are read by index in doInBackground: index 1
                                        // is the file uri string and index 2 the original path;
                                        // index 0 is not read there.
                                        new CompressVideoTask().execute("false", Uri.fromFile(new File(path)).toString(), path);
                                    }
                                    else
                                    {
                                        onVideoSelected(new File(path));
                                    }
                                } catch(Exception e)
                                {
                                    Logger2.errorWithTag("TakeVideo", "Error check Video: ", e);
                                    onVideoSelected(new File(path));
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            ChatSDK.r(e);
                            Logger2.errorWithTag("hat Image selector", "Load video Exception", e);
                        }
                    }

                    @Override
                    public void onPermissionNeverShowAgain()
                    {

                    }

                    @Override
                    public void onPermissionDenied()
                    {

                    }
                });
            }
        };
    }

    /**
     * Byte limit supplied by the subclass and used by exceedsPhotoSizeLimit.
     */
    abstract long getMaxPhotoSize();

    /**
     * The uri is resolved to a file path through the media DATA column before the size check.
     */
    private boolean checkVideoSizeUri(Activity activity, Uri uri, boolean showErrorToUser)
    {
        return checkVideoSize(MediaSelector.d(uri, activity, MediaStore.Images.Media.DATA), showErrorToUser);
    }

    private boolean checkVideoSize(String videoPath, boolean showErrorToUser)
    {
        // A null path counts as over the limit, so callers treat it as rejected.
        if(videoPath == null)
            return true;

        File videoFile = new File(videoPath);

        if(MscApplication.getConfiguration().checkMaxVideoSize(videoFile.length()))
        {
            if(showErrorToUser)
            {
                long maximum = MscApplication.getConfiguration().getMaxUploadVideoSize();
                // The dialog shows the limit in whole megabytes, e.g. 20,971,520 bytes shows as
                // 20.
                long mb = maximum / (1024 * 1024);

                DialogHelper.createBuilder(getContext())
                        .setMessage(getString(R.string.chat_max_video_error).replace("{maxVideo}",
                                mb + getString(R.string.internet_packages_quantity_title)))
                        .setOkButton(null)
                        .show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        try
        {
            photoPicker.handleActivityResult(getActivity(), requestCode, resultCode, data);
        }
        catch (Exception e)
        {
            Logger2.errorWithTag("ChatSettings", "Load foto Exception", e);
            ChatSDK.r(e);
        }
    }

    protected abstract void onPhotoSelected(File photo);

    protected abstract void onVideoSelected(File video);

    /**
     * Reached after camera permission from chooser item 0 when video is off; the capture is
     * cropped square and returns through photoResult.
     */
    protected void takePhoto()
    {
        try
        {
            photoPicker.setCropType(MediaSelector.CropType.Square);
            photoPicker.takePhoto(getActivity(), photoResult);
        }
        catch (Exception e)
        {
            Logger2.logException(e);
        }
    }

    /**
     * Chooser item 1: a gallery image picked with a square crop, returned through photoResult.
     */
    protected void takeCroppedPhoto()
    {
        try
        {
            photoPicker.pickImage(getActivity(), MediaSelector.CropType.Square, photoResult);
        }
        catch (Exception e)
        {
            Logger2.logException(e);
        }
    }

    /**
     * Reached after camera-with-audio permission from chooser item 0 when video is allowed;
     * results return through videoResult.
     */
    protected void takeVideo()
    {
        try
        {
            photoPicker.chooseMediaSource(getActivity(), videoResult);
        }
        catch (Exception e)
        {
            Logger2.logException(e);
        }
    }

    /**
     * Chooser item 2; results return through videoResult.
     */
    protected void recordVideo()
    {
        try
        {
            photoPicker.pickVideo(getActivity(), videoResult);
        }
        catch (Exception e)
        {
            Logger2.logException(e);
        }
    }

    /**
     * If the helper throws, the callback's denial path runs so the chooser dialog is still
     * dismissed.
     */
    private void requestCameraPermission(PermissionCallback callback)
    {
        try
        {
            CameraPermissionHelper.requestCameraPermission(this, callback);
        }
        catch (Exception e)
        {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
            callback.onPermissionDenied();
        }
    }

    private void requestMediaPermission(PermissionCallback callback)
    {
        // Unlike the camera-only request, exceptions here are not caught.
        CameraPermissionHelper.requestCameraPermissionWithAudio(this, callback, true);
    }

    /**
     * Indices follow the item order built in showMediaChooser; index 2 exists only when allowVideo
     * is true. The dialog is handed to the permission callbacks so a denial can dismiss it.
     */
    private void onChooserItemClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
            case 0: //take photo with camera. If video recording is enabled, we are allowed record also video here
                if (allowVideo) {
                    requestMediaPermission(new TakeVideoPermission(this, dialog));
                } else {
                    requestCameraPermission(new TakePhotoPermission(this, dialog));
                }
                break;

            case 1: //choose photo from media selection
                takeCroppedPhoto();
                break;

            case 2: //choose video from media selection
                recordVideo();
                break;
        }
    }

    public void showMediaChooser(Context cnt)
    {
        // A null context shows nothing.
        if(cnt != null)
        {
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(cnt, android.R.layout.select_dialog_singlechoice);
            arrayAdapter.add(getString(allowVideo ? R.string.chat_take_photo_and_video : R.string.chat_take_photo));
            arrayAdapter.add(getString(R.string.chat_choose_photo));
            if(allowVideo)
            {
                arrayAdapter.add(getString(R.string.chat_choose_video));
            }
            DialogHelper.createBuilder(cnt).setAdapter(arrayAdapter,
                    (dialog, which) -> ChatMediaPicker.this.onChooserItemClick(dialog, which)
            ).setCancelable(true).show();
        }
    }

    /**
     * Read both when the chooser list is built and when an item is clicked, so changing it while
     * the dialog is open changes what item 0 does.
     */
    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    /**
     * Shows the fragment's busy state before starting, compresses off the main thread, then hides
     * it, checks the size again with a dialog, and delivers only a result within the limit.
     */
    private class CompressVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;

            try {
                Uri videoFileUri = Uri.parse((paths[1]));

                filePath = VideoCompressor.getInstance(getContext()).compressVideo(videoFileUri, paths[2]);

            } catch (URISyntaxException e) {
                // Only URISyntaxException is caught here; it leaves filePath null.
                Logger2.logException(e);
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            FragmentHelper.setVisibleState(ChatMediaPicker.this, false);
            // A null result delivers nothing; the busy state has already been cleared above.
            if (compressedFilePath == null)
                return;

            File imageFile = new File(compressedFilePath);
            Uri imageUri = Uri.fromFile(imageFile);
            // Dividing by 1024f keeps the fraction, e.g. 1,536,000 bytes logs as 1500.00 KB.
            float length = imageFile.length() / 1024f; // Size in KB

            Logger2.warn(String.format("Compressed file Size: : %.2f KB", length));
            try
            {
                // This check shows the error dialog, so a video still too large after compression
                // is rejected with a message; if the check throws, the compressed file is
                // delivered anyway.
                if(checkVideoSizeUri(getActivity(), imageUri, true))
                {
                    return;
                }
            } catch(Exception e)
            {
                Logger2.errorWithTag("TakeVideo", "Error check Video: ", e);
            }
            onVideoSelected(new File(compressedFilePath));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FragmentHelper.setVisibleState(ChatMediaPicker.this, true);
        }
    }

}
