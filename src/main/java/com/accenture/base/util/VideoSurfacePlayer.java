/*
 * Plays a video file onto a TextureView through MediaPlayer, using a small state machine that
 * swaps the state field between Idle, Preparing and Playing objects. Idle waits until it is active
 * and a video path and a surface texture are both present, then builds a Preparing state that
 * opens the file and prepares it in the background. onPrepared seeks to the saved position and
 * moves to Playing. The surface callbacks attach the new surface, or, when the texture is gone,
 * release the player and fall back to a new Idle state. seekPosition is shared by all states, so a
 * reopened video continues where it stopped, and the controls have auto-hide enabled only while a
 * Playing state exists.
 */
package com.accenture.base.util;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.msccruises.mscforme.R;
import com.accenture.base.custom.RatioFrameLayout;

import java.io.IOException;

public class VideoSurfacePlayer implements android.view.TextureView.SurfaceTextureListener {

    private final RatioFrameLayout videoFrame;
    private final TextureView textureView;
    private final AutoHideController controls;
    private int seekPosition;
    private String videoPath;
    private SurfaceTexture surfaceTexture;
    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Example: a 1920x1080 video gives 1920/1080 ≈ 1.78, and the frame takes that ratio.
            videoFrame.setAspectRatio((float) width / height);
        }
    };
    /**
     * The first Idle state is already active, so a path and a surface alone start preparing before
     * playVideo is ever called.
     */
    private PlaybackState state = new IdleState();

    public VideoSurfacePlayer(AutoHideController controls, View videoFrame) {
        // The view must be a RatioFrameLayout that holds a TextureView with the id texture_view,
        // or these casts fail.
        this.videoFrame = (RatioFrameLayout) videoFrame;
        textureView = (TextureView) videoFrame.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(this);
        // A tap on the video toggles the controls through AutoHideController.onClick.
        textureView.setOnClickListener(controls);
        this.controls = controls;
    }

    @Override
    protected void finalize() throws Throwable {
        pause();
        super.finalize();
    }

    public int getDuration() {
        return state.getDuration();
    }

    public int getCurrentPosition() {
        return state.getCurrentPosition();
    }

    public boolean isPlaying() {
        return state.isPlaying();
    }


    public void release() {
        controls.pause();
        state.release();
        // Preparing and Playing hand over to a new Idle state, which must also stay inactive until play().
        state.release();
    }

    private Surface surface;

    private void setPlayerSurface(MediaPlayer player) {
        Surface previous = surface;
        // The new Surface is set on the player before the old one is released, so the player never
        // holds a released surface.
        surface = new Surface(surfaceTexture);
        player.setSurface(surface);
        if (previous != null) previous.release();
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void playVideo() {
        controls.start();
        state.play();
    }

    public void pause() {
        state.pause();
    }

    public void resume() {
        state.start();
    }

    public void seekTo(int msec) {
        seekPosition = msec;
        // The position is saved first, so Idle and Preparing, which ignore seeks, can apply it
        // when preparation finishes.
        state.seekTo(msec);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        state.setVideoPath(videoPath);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        state.attachSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        state.attachSurface();
        // Returning true tells TextureView to release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // This runs once per rendered frame, so attachSurface runs only when the texture changes.
        if (surface != surfaceTexture) {
            surfaceTexture = surface;
            state.attachSurface();
        }
    }

    private abstract class PlaybackState {
        public abstract void release();

        public void play() {
        }

        public abstract void attachSurface();

        public abstract void pause();

        public abstract void start();

        public int getDuration() {
            return 0;
        }

        public int getCurrentPosition() {
            // Before a prepared player exists, the reported position is the saved seek target.
            return seekPosition;
        }

        public abstract boolean isPlaying();

        public void seekTo(int msec) {
        }

        public void setVideoPath(String videoPath) {
        }
    }

    private class IdleState extends PlaybackState {
        private boolean active = true;
        private boolean playRequested;

        @Override
        public boolean isPlaying() {
            // Reports the pending request to play, not actual playback, so callers see the
            // intended state.
            return playRequested;
        }

        @Override
        public void release() {
            active = false;
        }

        @Override
        public void play() {
            active = true;
            // Reactivating and retrying means play() after release() starts preparing again once a
            // path and a surface are both present.
            attachSurface();
        }

        @Override
        public void attachSurface() {
            if (active && videoPath != null && surfaceTexture != null) {
                try {
                    // Passes the pending play request on, so a resume() called before the player
                    // exists still starts playback after preparation.
                    state = new PreparingState(playRequested);
                } catch (RuntimeException e) {
                    // The path could not be opened; stay Idle until a new path or surface arrives.
                }
            }
        }

        @Override
        public void pause() {
            playRequested = false;
        }

        @Override
        public void start() {
            playRequested = true;
        }

        @Override
        public void setVideoPath(String videoPath) {
            attachSurface();
        }
    }

    private class PreparingState extends PlaybackState implements MediaPlayer.OnPreparedListener {
        private final MediaPlayer player;
        private boolean active = true;
        private boolean playOnPrepare;

        public PreparingState(boolean playOnPrepare) {
            this.playOnPrepare = playOnPrepare;
            player = new MediaPlayer();
            try {
                player.setDataSource(videoPath);
                player.setOnPreparedListener(this);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                setPlayerSurface(player);
                player.setOnVideoSizeChangedListener(sizeChangedListener);
                // prepareAsync returns at once; onPrepared runs later, and by then the state may
                // already have changed.
                player.prepareAsync();
            } catch (IOException e) {
                player.release();
                // This constructor runs inside surface and path callbacks; Idle catches the
                // wrapped exception and stays Idle.
                throw new RuntimeException(e);
            }
        }

        @Override
        public boolean isPlaying() {
            return playOnPrepare;
        }

        @Override
        public void release() {
            active = false;
            player.release();
            releaseSurface();
            // Replacing the state with a new Idle drops this player, so a late onPrepared fails
            // the state check.
            state = new IdleState();
        }

        @Override
        public void play() {
            // play() here only reactivates the state; whether playback starts depends on
            // playOnPrepare, which start() sets.
            active = true;
        }

        @Override
        public void attachSurface() {
            if (surfaceTexture == null) {
                // With the texture gone, the player is released and the state returns to Idle
                // until a new surface arrives.
                release();
            } else {
                setPlayerSurface(player);
            }
        }

        @Override
        public void pause() {
            playOnPrepare = false;
        }

        @Override
        public void start() {
            playOnPrepare = true;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (active && state == this) { // Check against erroneous calls
                // Applies the position saved by seekTo, or by an earlier Playing.release, before
                // playback starts.
                player.seekTo(seekPosition);
                if (playOnPrepare) player.start();
                state = new PlayingState(player);
            }
        }
    }

    private class PlayingState extends PlaybackState {
        private final MediaPlayer player;

        private PlayingState(MediaPlayer player) {
            this.player = player;
            // Auto-hide is on only while a prepared player exists; release turns it off again.
            controls.setAutoHideEnabled(true);
        }

        @Override
        public int getDuration() {
            return player.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void release() {
            // Saves where playback stopped, so the next Preparing state resumes from this point.
            seekPosition = player.getCurrentPosition();
            controls.setAutoHideEnabled(false);
            player.release();
            releaseSurface();
            state = new IdleState();
        }

        @Override
        public void attachSurface() {
            if (surfaceTexture == null) {
                release();
            } else {
                setPlayerSurface(player);
            }
        }

        @Override
        public void pause() {
            // The check leaves the player untouched when it is already paused, and start() does
            // the same when it is already playing.
            if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void start() {
            if (!player.isPlaying()) {
                player.start();
            }
        }

        @Override
        public void seekTo(int msec) {
            player.seekTo(msec);
        }
    }
}
