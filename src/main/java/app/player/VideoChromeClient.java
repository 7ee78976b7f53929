/*
 * A WebView chrome client that supplies a blank video poster and appends page console output to
 * the fragment's log view, when one exists.
 */
package app.player;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class VideoChromeClient extends WebChromeClient {

    final VideoHtmlFragment fragment;


    VideoChromeClient(VideoHtmlFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap is fully transparent, so the default poster is an empty 50x50
        // image.
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {

        if (fragment.logView != null) {

            // The line reads as message text, then line number, a colon and the source.
            String commands = String.format("%s %s:%s", message.message(), message.lineNumber(), message.sourceId());
            fragment.logView.append(commands + "\n");
        }

        // Returns true even when no log view exists.
        return true;
    }
}
