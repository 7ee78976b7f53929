/*
 * WebChromeClient for the safety video WebView: it supplies a blank 50x50 poster and appends each
 * page console message to the fragment's console view.
 */
package app.beldevo;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class VideoChromeClient extends WebChromeClient {
    final SafetyVideoFragment fragment;

    VideoChromeClient(SafetyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // A newly created bitmap is fully transparent, so no default poster image appears.
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (fragment.consoleView != null) {
            fragment.consoleView.append("\n");
            fragment.consoleView.append(String.format("%s %s:%s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        }
        // Returning true marks the message as handled.
        return true;
    }
}
