package app.chat.ui;

import android.content.Context;

import com.accenture.msc.MscApplication;

import app.navigation.FragmentHelper;
import app.account.ShipApiClient;

import java.io.File;

/**
 * Base of the chat screens that pick media (the thread and the group screens): a picked photo goes
 * to onImageFileSelected, which uploads it by default; a picked video is uploaded as a file. The media
 * options open only once setOptionsEnabled(true) is called.
 */
public abstract class BaseChatFragment extends ChatMediaPicker {

    protected final LoadingIndicator loadingIndicator = new LoadingIndicator();

    private boolean optionsEnabled;

    private final InputSettings inputSettings = new InputSettings();

    public void setOptionsEnabled(boolean enabled) {
        optionsEnabled = enabled;
    }

    protected void showMediaOptions(Context context) {
        if (optionsEnabled) {
            setAllowVideo(MscApplication.getConfiguration().isCanShareFileChat());
            showMediaChooser(context);
        }
    }

    protected InputSettings getInputSettings() {
        return inputSettings;
    }

    protected ShipApiClient getUploadOwner() {
        return getPresenter();
    }

    long getMaxPhotoSize() {
        return getMaxUploadFileSize();
    }

    long getMaxUploadFileSize() {
        return MscApplication.getConfiguration().getMaxUploadFileSize();
    }

    @Override
    protected void onPhotoSelected(File photo) {
        onImageFileSelected(photo);
    }

    @Override
    protected void onVideoSelected(File video) {
        uploadFile(video);
    }

    protected void onImageFileSelected(File imageFile) {
        uploadImage(imageFile);
    }

    protected void uploadImage(File imageFile) {
    }

    protected void uploadFile(File file) {
    }

    /** The screen's loading state, shown through FragmentHelper. */
    protected class LoadingIndicator {
        public void setShown(boolean shown) {
            FragmentHelper.setVisibleState(BaseChatFragment.this, shown);
        }
    }

    /** How the message field behaves: it does not take the focus (and the keyboard) by itself. */
    protected static class InputSettings {
        public boolean isAutoFocus() {
            return false;
        }
    }
}
