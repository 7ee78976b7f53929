/*
 * Stands in for the video compression library (not served). No transcoder is at hand here, so
 * compressVideo hands back the original file's path: the caller's size check then decides whether
 * the video can be sent.
 */
package compression;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

public class VideoCompressor {
    private static VideoCompressor instance;

    public static synchronized VideoCompressor getInstance(Context context) {
        if (instance == null) instance = new VideoCompressor();
        return instance;
    }

    public String compressVideo(Uri videoUri, String path) throws URISyntaxException {
        return path != null ? path : videoUri.getPath();
    }
}
