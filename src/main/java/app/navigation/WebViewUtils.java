/*
 * Opens a URL or URI with an ACTION_VIEW intent in whichever app handles it; no WebView is
 * involved.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.accenture.base.util.Logger2;

public class WebViewUtils {

    public static void openUrl(final Context context,
                               final String url) {
        openExternalBrowser(context, Uri.parse(url));
    }

    public static void openExternalBrowser(final Context context,
                                           final Uri uri) {
        Logger2.warnWithTag("WebViewUtils", "openExternalBrowser: "+uri.toString());
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Any failure, including no app being able to handle the URI, is logged and swallowed,
            // so callers get no signal that nothing opened.
            context.startActivity(intent);
        } catch(Exception e) {
            Logger2.logException(e);
        }
    }

    public static void openUrlFromView(final View view,
                                       final String url) {
        openUrl(view.getContext(), url);
    }

}
