/*
 * Plays a chat video message and lets the user save it to the gallery. onViewCreated starts the
 * download unless a played file already exists. The downloaded bytes are kept for saving and
 * written to a temp file on a single background thread, and the file is then played on the main
 * thread through the handler. The temp file outlives view rebuilds, so a new view replays it
 * without downloading again. onDestroy stops the executor and deletes the file.
 */
package app.chat.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.weldania.core.dao.Message;

import app.account.MediaFiles;
import app.base.PageIndexProvider;
import app.chat.MediaMessageSender;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import permissions.Permissions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoPreviewFragment extends FormFragment implements PageIndexProvider {
    private VideoView videoView = null;
    private byte[] videoBytes;
    private File videoFile;
    private Message message;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static VideoPreviewFragment newInstance(Message message) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.message = message;
        return fragment;
    }

    void saveVideoToGallery() {
        // Nothing is saved until the download has delivered its bytes.
        if (videoBytes == null) {
            return;
        }

        String id = (String) message.valueForKey("fileId");
        // The file name comes from the message's fileId: fileId abc gives video_abc.mp4.
        MediaFiles.saveVideo(requireActivity(), videoBytes, "video_" + id + ".mp4");
        TextViewUtils.showDebugToast(getContext(), this.getString(R.string.chat_content_sharing_saved_msg));
    }

    private void copyStreamToFile(File targetFile, InputStream inputStream) {
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile))) {
            // Reads 16384 bytes at a time. A 40000-byte video is written as 16384, 16384 and 7232
            // bytes, and then read returns -1 and the loop ends.
            byte[] buffer = new byte[16 * 1024];
            for (; ; ) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                outputStream.flush();
            }
        } catch (IOException exception) {
            // An IOException is logged and not rethrown.
            Logger2.logException(exception);
        }
    }

    private void onVideoFileReady(File file) {
        // Runs on the main thread. It clears the busy state set before the download and keeps the
        // file for later view rebuilds.
        FragmentHelper.setVisibleState(this, false);
        videoFile = file;
        playFile(file);
    }

    private void writeTempFileAndPlay(byte[] data) {
        try {
            // Runs on the executor thread. The temp file goes to the default temp directory with
            // the prefix "test" and the suffix .mp4.
            File file = File.createTempFile("test", ".mp4");
            InputStream inputStream = new ByteArrayInputStream(data);
            copyStreamToFile(file, inputStream);
            // VideoView is touched only from the main thread, so playback is posted to the
            // main-looper handler.
            handler.post(() -> onVideoFileReady(file));
        } catch (Exception exception) {
            // On any failure here the error is logged and playback is never started.
            Logger2.logException(exception);
        }
    }

    private void playFile(File file) {
        try {
            // Playback failures are logged, not thrown.
            videoView.setVideoPath(file.getAbsolutePath());
            videoView.start();
        } catch (Exception exception) {
            Logger2.logException(exception);
        }
    }

    private void startPlayback() {
        FragmentUtils.requestFocusOnUiThread(this);
        // When no view is bound, only focus is requested.
        if (videoView != null) {
            videoView.start();
        }
    }

    private void onSaveClick(View view) {
        // On API 29 (Q) and newer the video is saved without asking. Older versions ask for
        // WRITE_EXTERNAL_STORAGE first, and SaveVideoPermissionListener saves it once the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveVideoToGallery();
        } else {
            Permissions.requestFromFragment(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new SaveVideoPermissionListener(this));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_video_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentHelper.setChromeVisible(this, false);
        FragmentHelper.setNonInteractive(this, true);

        // Playback restarts 250 ms after each resume, undoing the pause done in onPause.
        requireView().postDelayed(this::startPlayback, 250);
    }

    private void onVideoDownloaded(byte[] data) {
        // After onDestroy the executor is shut down and would reject new work with
        // RejectedExecutionException, so a download result that arrives late is dropped.
        if (executor.isShutdown()) {
            return;
        }
        videoBytes = data;
        executor.execute(() -> writeTempFileAndPlay(data));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoView = view.findViewById(R.id.imageview);
        MediaController mediaController = new MediaController(getContext());
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        View dxBtnBar = view.findViewById(R.id.dxBtnBar);
        dxBtnBar.setOnClickListener(this::onSaveClick);

        // A file kept from an earlier view is played again directly. Otherwise the busy state is
        // shown and the download starts.
        if (videoFile == null) {
            FragmentHelper.setVisibleState(this, true);
            MediaMessageSender.requestDownloadUrl(message, this, this::onVideoDownloaded);
        } else {
            playFile(videoFile);
        }
    }

    @Override
    public void onDestroy() {
        // shutdown lets a write that is already queued finish, but accepts no new work.
        executor.shutdown();
        if (videoFile != null) {
            videoFile.delete();
        }
        super.onDestroy();
    }

    @Override
    public int getPageIndex() {
        // Always reports page index 0.
        return 0;
    }
}
