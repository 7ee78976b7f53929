/*
 * Loads images into ImageViews and also fetches bitmaps and the video player template. Most
 * loaders follow one pattern: resolve the URL, often relativized through the configuration, build
 * a request from the request manager for the view's context, set placeholder and error drawables,
 * then display into the view. Model-specific helpers pull a thumbnail or image URL off a domain
 * object and pass it on with a matching placeholder. The preload methods use Volley image requests
 * and report to a BitmapLoadedListener, and loadHomeBackground shows a cached or bundled
 * background at once before swapping in a downloaded one.
 */
package app.onboard2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.account.AppRequestBuilder;
import app.account.RequestDispatcher;
import app.account.RequestManagerProvider;
import app.account.ShipApiClient;
import app.network.Component;
import app.navigation.VideoTemplateCache;
import app.request.GenericRequest;
import app.resources.RemoteResources;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.Media;
import com.accenture.msc.model.VideoHtmlTemplate;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.foodAndBeverage.Drink;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.personalinfo.MscVoyagerClub;
import com.accenture.msc.model.restaurant.Restaurant;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.NavigationInfo;
import com.accenture.msc.model.wellness.WellnessCategory;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.msccruises.mscforme.R;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.Response;

public class ImageLoader extends RequestDispatcher {
    public ImageLoader(Component component, Object key, ShipApiClient shipApiClient) {
        super(component, key, shipApiClient);
    }

    /**
     * Static, so no dispatcher instance is needed; the URI is loaded as given and shown with the
     * cross-fade, center-inside options of showWithOptions.
     */
    public static void loadUri(ImageView target, Uri uri, @DrawableRes int placeholder, @DrawableRes int error) {
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(target.getContext()).fromUri(uri);
        showWithOptions(target, b, placeholder, error);
    }

    /**
     * The URL goes through the configuration's relativizeUrl only when resize is true; with false
     * it is loaded exactly as supplied.
     */
    public static void loadUrlRelative(ImageView target, String url, @DrawableRes int placeholder, @DrawableRes int error,
                                       boolean resize) {
        if (resize) {
            url = MscApplication.getConfiguration().relativizeUrl(url);
        }
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(target.getContext()).fromString(url);
        showWithOptions(target, b, placeholder, error);
    }

    /**
     * Uses the check-in user icon as both placeholder and error image, a 500 ms cross-fade and
     * center-inside scaling; loadBitmap, loadUrlWithDefaults, loadBytesWithDefaults and
     * loadUriWithDefaults all end here.
     */
    private void showWithCheckInPlaceholder(ImageView target, AppRequestBuilder<Drawable> b) {
        b.placeholder(R.drawable.icon_user_check_in)
                .error(R.drawable.icon_user_check_in)
                .setTransitionOptions(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                .apply(new RequestOptions().centerInside())
                .into(target);
    }

    /**
     * Same chain as showWithCheckInPlaceholder but with caller-chosen placeholder and error
     * drawables; static so the static loaders can reach it.
     */
    private static void showWithOptions(ImageView target, AppRequestBuilder<Drawable> b,
                                        @DrawableRes int placeholder, @DrawableRes int error) {
        b.placeholder(placeholder)
                .error(error)
                .setTransitionOptions(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500))
                .apply(new RequestOptions().centerInside())
                .into(target);
    }

    /**
     * Wraps the listener call so an exception it throws is logged instead of escaping into
     * Volley's response delivery; preloadBitmap routes its success here.
     */
    private static void notifyBitmapLoaded(BitmapLoadedListener callback, Bitmap bitmap) {
        try {
            callback.onBitmapLoaded(bitmap);
        } catch (Exception e) {
            Logger2.errorWithTag("BRINOVO", "FAILED TO LOAD IMAGE: ", e);
        }
    }

    /**
     * The Volley error is dropped: the listener only learns that loading failed, and any exception
     * it throws is logged.
     */
    private static void notifyBitmapFailed(BitmapLoadedListener callback, com.android.volley.VolleyError error) {
        try {
            callback.onLoadFailed();
        } catch (Exception e) {
            Logger2.errorWithTag("LoadImageMapAsync", "FAILED TO LOAD IMAGE: ", e);
        }
    }

    /**
     * Success path of preloadCroppedBitmap, with the same catch-and-log guard as
     * notifyBitmapLoaded.
     */
    private static void notifyMapBitmapLoaded(BitmapLoadedListener callback, Bitmap bitmap) {
        try {
            callback.onBitmapLoaded(bitmap);
        } catch (Exception e) {
            Logger2.errorWithTag("BRINOVO", "FAILED TO LOAD IMAGE ", e);
        }
    }

    /**
     * Failure path of preloadCroppedBitmap; as in notifyBitmapFailed, the error detail is not
     * passed on.
     */
    private static void notifyMapBitmapFailed(BitmapLoadedListener callback, com.android.volley.VolleyError error) {
        try {
            callback.onLoadFailed();
        } catch (Exception e) {
            Logger2.errorWithTag("LoadImageMapAsync", "FAILED TO LOAD IMAGE ", e);
        }
    }

    /**
     * An error id of -1 means none was chosen and becomes the generic placeholder; the placeholder
     * argument is passed on unchanged.
     */
    public void loadMedia(final ImageView imgView, Media media, int placeHolderResId, int errorResId) {
        if (errorResId == -1)
            errorResId = R.drawable.placeholder;
        loadUrlWithPlaceholders(imgView, media.getUrl(), placeHolderResId, errorResId);
    }

    /**
     * Unlike loadMedia, this takes the center-crop path, so the media URL is not relativized and
     * the placeholder doubles as error image; -1 selects the generic placeholder.
     */
    public void loadMediaWithPlaceholder(final ImageView imgView, Media media, int placeholder) {
        if (placeholder == -1)
            placeholder = R.drawable.placeholder;
        loadUrlCenterCropWithPlaceholder(imgView, media.getUrl(), placeholder);
    }

    /**
     * Uses the activity's full image rather than its thumbnail, which loadActivityThumbnail uses;
     * the placeholder also serves as error image.
     */
    public void loadActivityImage(ImageView img, DailyActivity activity, int placeholder) {
        final String url = activity.getGraphicContext().getImage().getUrl();
        loadUrlWithPlaceholder(img, url, placeholder);
    }

    public void loadUrlWithPlaceholder(ImageView img, String url, int placeholder) {
        loadUrlWithPlaceholders(img, url, placeholder, placeholder);
    }

    /**
     * Core loader for most model helpers: relativizes the URL with the true flag, prefers
     * ARGB_8888 decoding and overrides the size with Integer.MIN_VALUE. Any exception while
     * building or starting the request is logged rather than thrown.
     */
    public void loadUrlWithPlaceholders(ImageView imgView, String url, int placeholderResId, int errorResId) {
        url = MscApplication.getConfiguration().relativizeUrl(url, true);
        try {
            RequestManagerProvider.requestManagerFor(imgView.getContext()).fromString(url)
                    .placeholder(placeholderResId).error(errorResId)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .override(Integer.MIN_VALUE)
                    .clone()
                    .into(imgView);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Raw bytes are shown fit-center over a white placeholder, falling back to the check-in icon
     * on error; exceptions are logged, not thrown.
     */
    public void loadBytes(ImageView imgView, byte[] bytes) {
        try {
            RequestManagerProvider.requestManagerFor(imgView.getContext()).fromBytes(bytes)
                    .placeholder(R.drawable.background_white)
                    .error(R.drawable.icon_user_check_in)
                    .apply(new RequestOptions().fitCenter())
                    .into(imgView);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    public void loadBitmap(ImageView imgView, Bitmap bitmap) {
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(imgView.getContext()).fromBitmap(bitmap);
        showWithCheckInPlaceholder(imgView, b);
    }

    /**
     * Relativizes with the one-argument relativizeUrl, unlike loadUrlWithPlaceholders, then
     * applies the check-in defaults.
     */
    public void loadUrlWithDefaults(final ImageView imgView, String url) {
        url = MscApplication.getConfiguration().relativizeUrl(url);
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(imgView.getContext()).fromString(url);
        showWithCheckInPlaceholder(imgView, b);
    }

    public void loadBytesWithDefaults(final ImageView imgView, byte[] bytes) {
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(imgView.getContext()).fromBytes(bytes);
        showWithCheckInPlaceholder(imgView, b);
    }

    public void loadUriWithDefaults(final ImageView imgView, Uri uri) {
        AppRequestBuilder<Drawable> b = RequestManagerProvider.requestManagerFor(imgView.getContext()).fromUri(uri);
        showWithCheckInPlaceholder(imgView, b);
    }

    public void loadUrlCenterCropWithPlaceholder(ImageView imgView, String url, int placeholderRes) {
        loadUrlCenterCrop(imgView, url, placeholderRes, placeholderRes);
    }

    /**
     * The URL is used as given, with no relativizing; dontAnimate drops the transition and
     * centerCrop fills the view, cutting off what overflows.
     */
    public void loadUrlCenterCrop(ImageView imgView, String url, int placeholderRes, int errorRes) {
        try {
            RequestManagerProvider.requestManagerFor(imgView.getContext()).fromString(url)
                    .placeholder(placeholderRes)
                    .error(errorRes)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .override(Integer.MIN_VALUE)
                    .dontAnimate()
                    .centerCrop()
                    .into(imgView);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Decodes to RGB_565, two bytes per pixel instead of the four of ARGB_8888, scaled to fit
     * within maxWidth by maxHeight, where Volley treats 0 as no limit. The request goes straight
     * onto the inherited request queue rather than through enqueue.
     */
    public void preloadBitmap(String url, int maxWidth, int maxHeight, BitmapLoadedListener callback) {
        Response.Listener<Bitmap> callbackListener = bitmap -> notifyBitmapLoaded(callback, bitmap);
        Response.ErrorListener errorListener = error -> notifyBitmapFailed(callback, error);
        com.android.volley.toolbox.ImageRequest ir = new com.android.volley.toolbox.ImageRequest(url, callbackListener, maxWidth, maxHeight, Bitmap.Config.RGB_565, errorListener);
        getRequestQueue().add(ir);
    }

    /**
     * Like preloadBitmap but scales with CENTER_CROP and full ARGB_8888, so the bitmap covers the
     * box instead of fitting inside it: a 400 by 200 source with a 100 by 100 box comes out 200 by
     * 100.
     */
    public void preloadCroppedBitmap(String url, int maxWidth, int maxHeight, BitmapLoadedListener callback) {
        Response.Listener<Bitmap> callbackListener = bitmap -> notifyMapBitmapLoaded(callback, bitmap);
        Response.ErrorListener errorListener = error -> notifyMapBitmapFailed(callback, error);
        com.android.volley.toolbox.ImageRequest ir = new com.android.volley.toolbox.ImageRequest(url, callbackListener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, errorListener);
        getRequestQueue().add(ir);
    }

    /**
     * Bytes are center-cropped with the check-in icon as placeholder and error image, no
     * animation, and DiskCacheStrategy.ALL so both source and transformed results may be cached on
     * disk.
     */
    public void loadBytesCircle(ImageView imgView, byte[] bytes) {
        try {
            RequestManagerProvider.requestManagerFor(imgView.getContext()).fromBytes(bytes)
                    .placeholder(R.drawable.icon_user_check_in)
                    .error(R.drawable.icon_user_check_in)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imgView);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * A transparent color resource serves as both placeholder and error image, so nothing visible
     * shows before or instead of the picture.
     */
    public void loadUrlWithTransparentPlaceholder(final ImageView imgView, String url) {
        loadUrlWithPlaceholder(imgView, url, R.color.transparent);
    }

    /**
     * Same center-crop chain as loadUrlCenterCrop over a white background, plus the caller's Glide
     * RequestListener to observe success or failure; the URL is not relativized.
     */
    public void loadUrlWithListener(ImageView imgView, String url, com.bumptech.glide.request.RequestListener<Drawable> listener) {
        try {
            RequestManagerProvider
                    .requestManagerFor(imgView.getContext())
                    .fromString(url)
                    .placeholder(R.drawable.background_white)
                    .error(R.drawable.background_white)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .override(Integer.MIN_VALUE)
                    .dontAnimate()
                    .centerCrop()
                    .setRequestListener(listener)
                    .into(imgView);
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * The thumbnail placeholder also becomes the error image through loadUrlWithPlaceholder.
     */
    public void loadThumbnail(ImageView img, GraphicContext source) {
        final String url = source.getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    public void loadThumbnailWithPlaceholder(ImageView img, GraphicContext source, int placeholder) {
        final String url = source.getThumbnail().getUrl();
        loadUrlWithPlaceholders(img, url, placeholder, placeholder);
    }

    public void loadActivityThumbnail(ImageView img, DailyActivity activity, int placeholder) {
        final String url = activity.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, placeholder);
    }

    public void loadDrinkThumbnail(ImageView img, Drink drink) {
        final String url = drink.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    public void loadCruiseImage(ImageView img, Cruise cruise) {
        String url = cruise.getImages().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_cruise);
    }

    public void loadClubCardThumbnail(ImageView img, MscVoyagerClub.CardMscClub card) {
        String url = card.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    public void loadRestaurantThumbnail(ImageView img, Restaurant restaurant) {
        String url = restaurant.getThumbnail().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_restaurant);
    }

    /**
     * Shows a loader drawable while loading and switches to the excursion placeholder only on
     * error.
     */
    public void loadExcursionImage(ImageView img, Excursion excursion) {
        String url = excursion.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholders(img, url, R.drawable.loader_velbelia_image, R.drawable.placeholder_excursion);
    }

    public void loadPortThumbnail(ImageView img, ItineraryPort port) {
        String url = port.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholders(img, url, R.drawable.placeholder_itinerary_thumbnail, R.drawable.placeholder_itinerary_thumbnail);
    }

    public void loadNavigationThumbnail(ImageView img, NavigationInfo info) {
        String url = info.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    public void loadWellnessCategoryImage(ImageView img, WellnessCategory category) {
        String url = category.getImageURL().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_spa);
    }

    public void loadTreatmentThumbnail(ImageView img, WellnessTreatment treatment) {
        String url = treatment.getGraphicContext().getThumbnail().getUrl();
        loadUrlWithPlaceholder(img, url, R.drawable.placeholder_spa);
    }

    /**
     * A placeholder of -1 falls back to the thumbnail placeholder; otherwise the given drawable
     * serves as both placeholder and error image.
     */
    public void loadUrlOrDefault(ImageView img, String url, int placeholder) {
        if (placeholder == -1)
            placeholder = R.drawable.placeholder_thumbnail;
        loadUrlWithPlaceholder(img, url, placeholder);
    }

    public void loadThumbnailCenterCrop(ImageView img, GraphicContext source) {
        final String url = source.getThumbnail().getUrl();
        loadUrlCenterCropWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    /**
     * Only delegates to the inherited implementation; loadHomeBackground calls it for the
     * downloaded background.
     */
    @Override
    public void loadUrlAsync(String url, com.android.volley.toolbox.ImageLoader.ImageListener listener) {
        super.loadUrlAsync(url, listener);
    }

    public void loadUrlCenterCropDefault(ImageView img, String url) {
        loadUrlCenterCropWithPlaceholder(img, url, R.drawable.placeholder_thumbnail);
    }

    public void loadOnboardPlayerTemplate() {
        // Do nothing with the template, it's cached instead
        ErrorAwareListener<VideoHtmlTemplate> receiver = new ErrorAwareListener<VideoHtmlTemplate>(VideoHtmlTemplate.class) {
            @Override
            public void onResponse(VideoHtmlTemplate template) {
            }
        };
        // The cache write happens inside downloadVideoTemplate's own listener before this empty
        // receiver is called, so nothing is lost by ignoring the template here.
        downloadVideoTemplate(receiver);
    }

    /**
     * The inner listener puts the template into VideoTemplateCache before forwarding it, so the
     * cache already holds it when callback runs; errors skip caching and go straight to callback.
     * The country code is only logged, at start and on completion.
     */
    @SuppressWarnings("unchecked")
    public <T extends Response.Listener<VideoHtmlTemplate> & Response.ErrorListener>
    void downloadVideoTemplate(T callback) {
        final String langTemplateUrl = MscApplication.getConfiguration().getUrl("onboard_player_html");

        final GenericRequest<VideoHtmlTemplate> r = new GenericRequest<>(
                langTemplateUrl, VideoHtmlTemplate.class, null,
                new ErrorAwareListener<VideoHtmlTemplate>(VideoHtmlTemplate.class, callback) {

                    @Override
                    public void onResponse(VideoHtmlTemplate template) {
                        Logger2.warnWithTag("VideoTemplate", "Download Complete, language: " + MscApplication.getCountryCode());
                        VideoTemplateCache.cacheTemplate(template);
                        callback.onResponse(template);
                    }
                },
                callback
        );
        Logger2.warnWithTag("VideoTemplate", "Start download, language: " + MscApplication.getCountryCode());
        enqueue(r);
    }

    /**
     * Reads the background from configuration and defers to loadHomeBackground, where a null value
     * leaves only the cached or bundled image.
     */
    public void loadZalreRiaBackground(ImageView backgroundView) {
        GraphicContext background = MscApplication.getConfiguration().getZalreRiaBackground();
        loadHomeBackground(backgroundView, background);
    }

    /**
     * When the configuration strategy hides the Tiad background, null is passed, so no download
     * starts and only the cached or bundled image is shown.
     */
    public void loadTiadBackground(ImageView backFullscreen) {
        GraphicContext tiadBackground = MscApplication.getConfiguration().getStrategy().hidesTiadBackground() ? null : MscApplication.getConfiguration().getBackgroundTiad();
        loadHomeBackground(backFullscreen, tiadBackground);
    }

    /**
     * Shows an image at once and then improves it: a cached home-page bitmap wins, else a drawable
     * id kept in configuration, and finally, when background is given, its downloaded thumbnail
     * replaces the image. A null view returns before any work.
     */
    @SuppressWarnings("unchecked")
    public void loadHomeBackground(final ImageView view, GraphicContext background) {
        if (view == null) {
            return;
        }

        Bitmap bitmap = MscApplication.getConfiguration().getHomePageBackground();
        int backgroundId = MscApplication.getConfiguration().getHomeBackgroundId();
        // A backgroundId of -1 marks an unresolved drawable; the phone or tablet background is
        // resolved through RemoteResources.shipDrawableId and stored so later calls skip this
        // lookup.
        if (bitmap == null && backgroundId == -1) {
            try {
                backgroundId = RemoteResources.shipDrawableId(
                        MscApplication.isSmartphone() ? R.drawable.background_on_board : R.drawable.background_home_tablet,
                        view.getContext()
                );
                MscApplication.getConfiguration().setHomeBackgroundId(backgroundId);
            } catch (Exception e) {
                Logger2.errorWithTag("LoadImage", "Exception:", e);
            }
        }

        // Set before any download starts so the view has an image while the network call runs.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(backgroundId);
        }

        if (background != null) {
            String url = background.getThumbnail().getUrl();
            loadUrlAsync(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                @Override
                public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A null bitmap is skipped; a real one is stored as the home-page background,
                    // so the next call shows it immediately through the bitmap check above.
                    Bitmap downloadedBitmap = response.getBitmap();
                    if (downloadedBitmap != null) {
                        MscApplication.getConfiguration().setHomePageBackground(downloadedBitmap);
                        view.setImageBitmap(downloadedBitmap);
                    }
                }

                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }
    }

    /**
     * A placeholder of -1 selects the generic placeholder, which is also used as the error image.
     */
    public void loadVideoThumbnail(ImageView imageView, Media.Video media, int placeHolderResId) {
        String url = media.getThumbnailUrl();
        if (placeHolderResId == -1)
            placeHolderResId = R.drawable.placeholder;
        loadUrlWithPlaceholder(imageView, url, placeHolderResId);
    }

    /**
     * Same as loadVideoThumbnail but reads the media's main URL rather than its thumbnail URL.
     */
    public void loadMediaImage(ImageView imageView, Media media, int placeHolderResId) {
        String url = media.getUrl();
        if (placeHolderResId == -1)
            placeHolderResId = R.drawable.placeholder;
        loadUrlWithPlaceholder(imageView, url, placeHolderResId);
    }
}
