/*
 * Turns each media item of a GraphicContext into a page of a looping pager. The page fragment
 * depends on whether the adapter is zoomable and whether the item is an image. The factory methods
 * all funnel into createWithOptionsAndLoad, with -1 standing for an absent placeholder.
 * Placeholder ids travel to each page through its arguments bundle, which the page reads in
 * onResume to load the picture. The pages cast their parent view to AutoScrollViewPager to lock
 * paging or to start and stop auto scroll.
 */
package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.LoopPagerAdapter;
import app.fragment.FormFragment;
import app.player.VideoHtmlFragment;

import com.accenture.base.custom.AutoScrollViewPager;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.custom.TouchFadeInNetworkImageView;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.msccruises.mscforme.R;

public class MediaPagerAdapter extends LoopPagerAdapter {

    private final GraphicContext graphicContext;
    private final boolean zoomable;
    /**
     * -1 marks no placeholder, and the image pages read the same value back as their default.
     */
    private int placeholderRes = -1;
    private int loadPlaceholderRes = -1;

    public MediaPagerAdapter(Fragment fragment, GraphicContext graphicContext, boolean zoomable) {
        super(fragment.getChildFragmentManager());
        this.graphicContext = graphicContext;
        this.zoomable = zoomable;
    }

    /**
     * Not zoomable and with no placeholders; like every factory here it can return null.
     */
    public static MediaPagerAdapter create(Fragment fragment, GraphicContext graphicContext) {
        return createWithOptions(fragment, graphicContext, false, -1);
    }

    public static MediaPagerAdapter createWithPlaceholder(Fragment fragment, GraphicContext graphicContext, @DrawableRes int placeHolder) {
        return createWithOptions(fragment, graphicContext, false, placeHolder);
    }

    public static MediaPagerAdapter createWithLoadPlaceholder(Fragment fragment, GraphicContext graphicContext, @DrawableRes int placeholder, @DrawableRes int loadPlaceholder) {
        return createWithOptionsAndLoad(fragment, graphicContext, false, placeholder, loadPlaceholder);
    }

    public static MediaPagerAdapter createWithOptions(Fragment fragment, GraphicContext graphicContext, boolean zoomable, @DrawableRes int placeHolder) {
        return createWithOptionsAndLoad(fragment, graphicContext, zoomable, placeHolder, -1);
    }

    /**
     * Returns null when the fragment is not added, because the constructor asks it for its child
     * fragment manager; every factory passes this null on, so callers must check for it.
     * Placeholders are applied after construction through the fluent setters.
     */
    public static MediaPagerAdapter createWithOptionsAndLoad(Fragment fragment, GraphicContext graphicContext, boolean zoomable, @DrawableRes int placeholder, @DrawableRes int loadPlaceholder) {
        if (fragment.isAdded()) {
            final MediaPagerAdapter adapter = new MediaPagerAdapter(fragment, graphicContext, zoomable);
            adapter.setPlaceholder(placeholder);
            adapter.setLoadPlaceholder(loadPlaceholder);
            return adapter;
        } else
            return null;
    }

    /**
     * Uses the activity's own graphic context and placeholder, with no load placeholder and no
     * zoom.
     */
    public static MediaPagerAdapter createForActivity(Fragment fragment, DailyActivity activity) {
        return createWithOptions(fragment, activity.getGraphicContext(), false, activity.getPlaceHolder());
    }

    @Override
    protected Fragment createFragment(int position) {
        // The page fragments read the same three keys in onResume; renaming one on only one side
        // leaves the page with a null media or the -1 default.
        final Media media = graphicContext.get(position);
        final Bundle args = new Bundle();
        args.putSerializable("media", media);
        args.putInt("placeholder", placeholderRes);
        args.putInt("loadPlaceholder", loadPlaceholderRes);
        final boolean isImage = media.isImage();
        Fragment fragment;
        // Only images differ by mode: a zoomable image gets ZoomableImageFragment, a plain image
        // gets ImageMediaFragment, and any non-image gets a WebViewFragment in both modes.
        if (zoomable) {
            if (isImage)
                fragment = new ZoomableImageFragment();
            else
                fragment = new WebViewFragment();
        } else {
            if (isImage)
                fragment = new ImageMediaFragment();
            else
                fragment = new WebViewFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }

    public MediaPagerAdapter setLoadPlaceholder(@DrawableRes int placeholderRes) {
        this.loadPlaceholderRes = placeholderRes;
        return this;
    }

    public MediaPagerAdapter setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    @Override
    public int getRealCount() {
        return graphicContext.size();
    }

    public static final class ZoomableImageFragment extends FormFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is built in code rather than inflated, and the cast in fixTranslation
            // requires its parent to be an AutoScrollViewPager.
            final TouchFadeInNetworkImageView view = new TouchFadeInNetworkImageView(getContext()) {
                @Override
                public void fixTranslation() {
                    // After each translation fix the pager is locked whenever the scale differs
                    // from 1. For example, it is locked at 2x and released once the image is back
                    // at 1x, so a swipe pans the zoomed image instead of changing the page.
                    super.fixTranslation();
                    // lock paging while the image is zoomed
                    ((AutoScrollViewPager) ZoomableImageFragment.this.getView().getParent()).setLockScroll(getSaveScale() != 1.f);
                }
            };
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            // The image is reloaded on every resume with the regular placeholder only; this page
            // does not use the load placeholder from the arguments.
            final Media media = (Media) getArguments().getSerializable("media");
            final int placeholder = getArguments().getInt("placeholder", -1);
            getPresenter().getImageLoader().loadMediaImage((ImageView) getView(), media, placeholder);
            FragmentUtils.requestFocusOnUiThread(this);
        }

    }

    public static final class WebViewFragment extends VideoHtmlFragment {
        /**
         * Left empty, so no aspect-ratio adjustment from VideoHtmlFragment is applied to the
         * full-screen layout.
         */
        @Override
        protected void adjustAspectRatio() {}

        /**
         * Playback and the pager's auto scroll move together: play resumes auto scroll and pause
         * stops it. Both require the page view to sit directly in an AutoScrollViewPager.
         */
        @Override
        public void play() {
            super.play();
            ((AutoScrollViewPager) getView().getParent()).startAutoScroll();
        }

        @Override
        public void pause() {
            super.pause();
            ((AutoScrollViewPager) getView().getParent()).stopAutoScroll();
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_web_view_all_screen, container, false);
        }
    }

    public static final class ImageMediaFragment extends FormFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final ImageView view = new ImageView(getContext());
            // CENTER_CROP fills the whole page, cropping any overflow instead of leaving empty
            // bands.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            final Media media = (Media) getArguments().getSerializable("media");
            final int placeholder = getArguments().getInt("placeholder", -1);
            final int loadPlaceholder = getArguments().getInt("loadPlaceholder", -1);
            // With no load placeholder (-1), only the regular placeholder is passed. Otherwise
            // both ids go to loadMedia, the load placeholder first.
            if (loadPlaceholder == -1)
                getPresenter().getImageLoader().loadMediaWithPlaceholder((ImageView) getView(), media, placeholder);
            else
                getPresenter().getImageLoader().loadMedia((ImageView) getView(), media, loadPlaceholder, placeholder);
        }
    }
}
