/*
 * Forwards page console output to the fragment's log view and supplies a small blank poster image
 * for video elements.
 */
package app.valdatro;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ValdatroChromeClient extends WebChromeClient {
    final NewValdatroFragment fragment;

    ValdatroChromeClient(NewValdatroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // The new 50 by 50 ARGB bitmap starts fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);

        return bitmap;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (fragment.logView != null) {
            fragment.logView.append("\n");
            // Each message is written on a new line as "message line:source".
            String msg = String.format("%s %s:%s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            fragment.logView.append(msg);
        }
        // Returning true marks the message as handled by this client.
        return true;
    }
}
