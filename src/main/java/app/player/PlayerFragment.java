/*
 * Plays the video given in the "media" argument on a surface view, with a controls overlay driven
 * by an AutoHideController. The controller reads position and duration from the player and seeks
 * it, and its visibility listener shows or hides the controls and syncs the play/pause state and
 * seek bar. The player is created in onViewCreated, released on pause or when the fragment stops
 * being visible to the user, and dropped in onDestroyView; onResume restarts it from
 * playbackPosition. That position comes from the "position" argument or from the fullscreen
 * activity's result code. The fullscreen button opens PlayerActivity at the current position, or
 * finishes the host activity when the fragment was started with a position.
 */
package app.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.account.ShipApiClient;
import app.common.BaseFragment;

import com.accenture.base.util.AutoHideController;
import com.accenture.base.util.Logger2;
import com.accenture.base.util.VideoSurfacePlayer;
import com.accenture.msc.activity.PlayerActivity;
import com.accenture.msc.model.Media;
import com.msccruises.mscforme.R;

/**
 * Plays a video inline with auto-hiding controls and can switch to a fullscreen player.
 *
 * @see #getPlayer()
 */
public class PlayerFragment extends BaseFragment<ShipApiClient> implements View.OnClickListener {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so getPlayer returns null outside
     * that span.
     */
    private VideoSurfacePlayer player;
    private ImageView thumbnailView;
    private View shutterView;

    /**
     * Position to restore on the next onResume, seeded from the "position" argument and replaced
     * by the fullscreen result; onResume resets it to 0.
     */
    private int playbackPosition;


    private final View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The button is activated when the fragment was created with a position above 0; then
            // it closes the host activity instead of opening another player.
            if (v.isActivated()) {
                getActivity().finish();
                return;
            }

            final Media.Video video = (Media.Video) getArguments().getSerializable("media");

            // The request code 10010 is matched in onActivityResult to take back the playback
            // position.
            startActivityForResult(
                    PlayerActivity.createIntent(getActivity(),
                            video,
                            player.getCurrentPosition()),
                    10010);
        }
    };


    private final AutoHideController.VisibilityListener controlsListener =
            new AutoHideController.VisibilityListener() {
                @Override
                public void onHide() {
                    Logger2.warn("PlayerFragment.onHideControls");
                    controlsView.setVisibility(View.GONE);
                }

                @Override
                public void onShow() {
                    Logger2.warn("PlayerFragment.onShowControls");
                    controlsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(final int position, final int duration) {
                    // Each progress update also syncs the play/pause button's activated state with
                    // whether the player is playing.
                    playPauseButton.setActivated(player.isPlaying());
                    progressBar.setProgress(position);
                    progressBar.setMax(duration);
                }
            };

    private final View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.resume();
            }

            // Called directly so the button and seek bar reflect the new state at once.
            controlsListener.onProgress(
                    player.getCurrentPosition(),
                    player.getDuration()
            );
        }
    };

    private View controlsView;

    private View playPauseButton;
    private View fullscreenButton;
    private SeekBar progressBar;

    private final AutoHideController playerSeekListener = new AutoHideController() {
        @Override
        protected int getPosition() {
            return player.getCurrentPosition();
        }

        @Override
        protected int getDuration() {
            return player.getDuration();
        }

        @Override
        protected void seekTo(final int pos) {
            player.seekTo(pos);
        }
    };

    public static PlayerFragment newInstance(final Media.Video media, final int position) {
        final Bundle args = new Bundle();
        args.putSerializable("media", media);
        args.putSerializable("position", position);
        final PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    /**
     * Null-checked because it runs from both onPause and setUserVisibleHint; the shutter is hidden
     * along with the release.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            shutterView.setVisibility(View.INVISIBLE);
        }
    }

    public VideoSurfacePlayer getPlayer() {
        return player;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // the fullscreen player returns the playback position as result code
        if (requestCode == 10010) {
            // Kept in playbackPosition as well, so onResume also seeks there, e.g. a result code
            // of 42000 makes both seek to 42000.
            playbackPosition = resultCode;
            player.seekTo(resultCode);
            player.resume();
        }
    }

    /**
     * The view argument is ignored, so onResume can call this with null; it loads the media URL,
     * shows the shutter and resumes playback.
     */
    @Override
    public void onClick(final View v) {
        final Media media = ((Media) getArguments().getSerializable("media"));
        player.setVideoPath(media.getUrl());
        shutterView.setVisibility(View.VISIBLE);
        player.resume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Not null-checked, so it relies on onViewCreated having created the player.
        player.release();
        player = null;
        thumbnailView = null;
    }

    @Override
    public void onPause() {
        releasePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


        final Media.Video media = (Media.Video) getArguments().getSerializable("media");

        // With a stored position the player restarts there and onClick loads the URL; otherwise
        // the thumbnail is loaded and playback is prepared at 0.
        if (playbackPosition > 0) {
            player.playVideo();
            player.seekTo(playbackPosition);

            onClick(null);
        } else {
            // newInstance never sets "placeholder", so this is -1 unless the caller adds it to the
            // arguments.
            final int placeholder = getArguments().getInt("placeholder", -1);
            getPresenter().getImageLoader().loadUrlWithPlaceholder(thumbnailView, media.getThumbnailUrl(), placeholder);
            player.playVideo();
            player.seekTo(playbackPosition);
            shutterView.setVisibility(View.INVISIBLE);
        }
        // Reset so a later resume without a new position takes the thumbnail path.
        playbackPosition = 0;
    }

    @Override
    @CallSuper
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        player = new VideoSurfacePlayer(playerSeekListener, view.findViewById(R.id.player));
        thumbnailView = (ImageView) view.findViewById(android.R.id.icon);

        shutterView = view.findViewById(R.id.shutter);
        controlsView = view.findViewById(R.id.controls);

        playPauseButton = controlsView.findViewById(R.id.play_plause_button);
        fullscreenButton = controlsView.findViewById(R.id.fullscreen_button);
        progressBar = (SeekBar) view.findViewById(R.id.progress_bar);

        view.findViewById(R.id.playButton).setOnClickListener(this);

        playerSeekListener.addVisibilityListener(controlsListener);

        playPauseButton.setOnClickListener(playerSeekListener.wrapClickListener(playPauseListener));

        progressBar.setOnSeekBarChangeListener(playerSeekListener.getSeekBarListener());

        // Auto-hide is off, and the controls view's click is wrapped with a null listener so a tap
        // only goes through the controller.
        playerSeekListener.setAutoHideEnabled(false);
        controlsView.setOnClickListener(playerSeekListener.wrapClickListener(null));

        fullscreenButton.setOnClickListener(fullscreenClickListener);


        playbackPosition = getArguments().getInt("position", 0);
        // A positive starting position marks the fullscreen button activated, which switches its
        // click to closing the host activity.
        fullscreenButton.setActivated(playbackPosition > 0);

        // Taps anywhere on the root view go to the AutoHideController.
        view.setOnClickListener(playerSeekListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Losing user visibility releases the player just as onPause does.
        if (!isVisibleToUser) {
            releasePlayer();
        }
    }
}
