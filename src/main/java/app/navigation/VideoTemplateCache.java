/*
 * Keeps one video HTML template as a string in the application's SharedPreferences and serves it
 * before asking the server. fetchTemplate answers from the cache when a string is stored;
 * otherwise it requests the template through the configured strategy with a spinner listener.
 * Writing a fetched template to the cache is left to cacheTemplate.
 */
package app.navigation;

import android.content.SharedPreferences;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.VideoHtmlTemplate;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.common.BaseFragment;

public class VideoTemplateCache {

    private static final String KEY_VIDEO_TEMPLATE_CACHED = "VideoHtmlTemplate";

    public static void clearCachedTemplate() {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        // Storing null under the key removes the entry, so getCachedTemplate then returns null.
        editor.putString(KEY_VIDEO_TEMPLATE_CACHED, null);
        editor.apply();
    }

    public static VideoHtmlTemplate getCachedTemplate() {
        VideoHtmlTemplate cachedTemplate = null;
        final String cachedTemplateStr = BaseApplication.getPreferences().getString(KEY_VIDEO_TEMPLATE_CACHED, null);
        if (cachedTemplateStr != null) {
            cachedTemplate = new VideoHtmlTemplate(cachedTemplateStr);
        }
        return cachedTemplate;
    }

    public static void fetchTemplate(BaseFragment<ShipApiClient> fragment, com.android.volley.Response.Listener<VideoHtmlTemplate> responseListener) {
        VideoHtmlTemplate cachedTemplate = getCachedTemplate();
        if (cachedTemplate != null) {
            // A cache hit calls the listener before fetchTemplate returns.
            responseListener.onResponse(cachedTemplate);
        } else {
            new SpinnerRequestListener<VideoHtmlTemplate>(fragment) {

                @Override
                protected boolean submit() {
                    // The fragment's presenter is cast to ShipApiClient to issue the request.
                    MscApplication.getConfiguration().getStrategy().getVideoHtmlTemplate((ShipApiClient) fragment.getPresenter(), this);
                    return true;
                }

                @Override
                public void onResponse(VideoHtmlTemplate videoHtmlTemplate) {
                    // The base listener handles the response first, and then the caller's listener
                    // receives it.
                    super.onResponse(videoHtmlTemplate);
                    responseListener.onResponse(videoHtmlTemplate);
                }
            }.start();
        }
    }

    public static void cacheTemplate(final VideoHtmlTemplate result) {
        SharedPreferences.Editor editor = BaseApplication.getPreferences().edit();
        // A null template string removes the stored entry, just as clearCachedTemplate does.
        editor.putString(KEY_VIDEO_TEMPLATE_CACHED, result.getTemplate());
        editor.apply();
    }
}
