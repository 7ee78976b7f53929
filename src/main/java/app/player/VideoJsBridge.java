/*
 * Receives calls from JavaScript through a @JavascriptInterface method and maps known function
 * names to VideoEventListener callbacks; other names are only logged.
 */
package app.player;

import android.webkit.JavascriptInterface;

import com.accenture.base.util.Logger2;

public class VideoJsBridge {

    private final VideoEventListener listener;

    public VideoJsBridge(VideoEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void reportCall(String functionName) {
        Logger2.warnWithTag("VideoHtml", "functionName: " + functionName);
        // "doPause" and "doStop" both map to pause, unknown names do nothing, and a null name
        // throws NullPointerException at this switch.
        switch (functionName) {
            case "playerPlayEnd":
                listener.onPlayEnd();
                break;

            case "closeFullScreen":
                listener.closeFullScreen();
                break;

            case "openFullScreen":
                listener.openFullScreen();
                break;

            case "doPause":
            case "doStop":
                listener.pause();
                break;

            case "doPlay":
                listener.play();
                break;
        }
    }

    /**
     * Callbacks the bridge forwards, one for each group of recognised function names.
     */
    public interface VideoEventListener {


        void openFullScreen();

        void closeFullScreen();

        void play();

        void pause();

        void onPlayEnd();
    }
}
