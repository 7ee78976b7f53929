/*
 * Shows the image of one chat message and lets the user save it to the gallery. The message is set
 * by newInstance. When the view is created, MediaMessageSender.requestDownloadUrl is asked for its
 * bytes. The callback loads those bytes into the ImageView and wires the button bar to save the
 * same bytes. On resume the keyboard is hidden, the screen is marked non-interactive, and focus is
 * requested again after 250 ms.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.weldania.core.dao.Message;

import app.account.MediaFiles;
import app.chat.MediaMessageSender;
import app.fragment.FormFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import java.util.Date;

/**
 * Fragment showing the image of a chat message.
 */
public class ChatImageFragment extends FormFragment {

    /**
     * Set only through newInstance; it is kept as a field, not in the fragment arguments.
     */
    private Message message;

    private void dismissKeyboard() {
        FragmentUtils.requestFocusOnUiThread(this);
    }

    /**
     * Saves the image to the gallery and shows a confirmation message.
     */
    private void saveImageToGallery(byte[] imageBytes, View v) {
        // Gallery name prefix of the form JPEG_yyyyMMdd_HHmmss_, with the current time formatted
        // in UTC.
        String SHARING_FILE_NAME = "JPEG_" + DateUtils.createUtcFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

        // The bytes are decoded with decodeSampled rather than at full size before saving.
        MediaFiles.saveBitmapToGallery(BitmapUtils.decodeSampled(imageBytes), getActivity(), SHARING_FILE_NAME);

        TextViewUtils.showDebugToast(getContext(), getString(R.string.chat_content_sharing_saved_msg));
    }

    private void showImage(ImageView imageView, View view, byte[] bytes) {
        // The image is shown before the save button is wired, so a failure while wiring does not
        // hide it.
        getPresenter().getImageLoader().loadBytes(imageView, bytes);


        try {
            // If the bar is missing, the null result throws inside the try; the exception is
            // logged, and the image stays visible but cannot be saved.
            View btnContainer = view.findViewById(R.id.dxBtnBar);
            btnContainer.setOnClickListener((v) -> saveImageToGallery(bytes, v));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static ChatImageFragment newInstance(Message message) {
        ChatImageFragment chatImageFragment = new ChatImageFragment();
        chatImageFragment.message = message;
        return chatImageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_image_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentHelper.setNonInteractive(this, true);
        // A second focus request runs 250 ms after the immediate keyboard hide.
        requireView().postDelayed(this::dismissKeyboard, 250);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageView = view.findViewById(R.id.imageview);
        // The callback captures this view's ImageView and root view, and uses them once the bytes
        // arrive.
        MediaMessageSender.requestDownloadUrl(message, this, bytes -> showImage(imageView, view, bytes));
    }
}
