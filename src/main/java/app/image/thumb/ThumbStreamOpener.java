/*
 * Resolves a thumbnail URI to a readable stream, and reads an image's orientation.
 * openThumbnailStream queries the injected cursor source, takes the first column of the first row
 * as a file path, checks through the file helper that the file exists and is non-empty, then opens
 * it with the content resolver. getOrientation opens an image URI and hands the stream to Glide's
 * header parsers together with the shared byte pool. Both methods return a sentinel instead of
 * failing when nothing usable is found: null for the thumbnail stream, and -1 for orientation.
 */
package app.image.thumb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser;

import app.pool.ByteArrayPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

class ThumbStreamOpener {
    private static final FileHelper DEFAULT_FILE_HELPER = new FileHelper();
    private final FileHelper fileHelper;
    private final UriCursorSource contentQuery;
    private final ByteArrayPool byteArrayPool;
    private final ContentResolver contentResolver;
    private final List<ImageHeaderParser> parsers;

    ThumbStreamOpener(
            List<ImageHeaderParser> parsers,
            FileHelper fileHelper,
            UriCursorSource contentQuery,
            ByteArrayPool byteArrayPool,
            ContentResolver contentResolver) {
        this.fileHelper = fileHelper;
        this.contentQuery = contentQuery;
        this.byteArrayPool = byteArrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }

    /**
     * Same as the full constructor, but uses the single static FileHelper shared by every instance
     * built this way.
     */
    ThumbStreamOpener(List<ImageHeaderParser> parsers, UriCursorSource contentQuery, ByteArrayPool byteArrayPool,
                      ContentResolver contentResolver) {
        this(parsers, DEFAULT_FILE_HELPER, contentQuery, byteArrayPool, contentResolver);
    }

    @Nullable
    private String queryFirstString(@NonNull Uri mediaStoreUri) {
        Cursor cursor = contentQuery.query(mediaStoreUri);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Both checks must pass, so a zero-byte file counts as absent and gets no stream.
     */
    private boolean isNonEmptyFile(File file) {
        return fileHelper.isFile(file) && 0 < fileHelper.length(file);
    }

    /**
     * Yields -1 when opening or parsing fails, and the stream is closed afterwards whatever the
     * outcome.
     */
    int getOrientation(Uri imageUri) {
        InputStream is = null;
        try {
            is = contentResolver.openInputStream(imageUri);
            return com.bumptech.glide.load.ImageHeaderParserUtils.getOrientation(parsers, is, byteArrayPool);
        } catch (IOException | NullPointerException e) {
            if (Log.isLoggable("ThumbStreamOpener", Log.DEBUG)) {
                Log.d("ThumbStreamOpener", "Failed to open uri: " + imageUri, e);
            }
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
        }
    }

    /**
     * Returns null, without throwing, when no path is found, the path is empty, or the file is
     * missing or empty; callers must handle null.
     */
    public InputStream openThumbnailStream(Uri mediaStoreThumbnailUri) throws FileNotFoundException {
        InputStream inputStream = null;
        String filePath = queryFirstString(mediaStoreThumbnailUri);
        if (!TextUtils.isEmpty(filePath)) {
            File file = fileHelper.getFile(filePath);
            if (isNonEmptyFile(file)) {
                // The path is reopened as a file URI through the content resolver, not read
                // directly from the File.
                Uri uri = Uri.fromFile(file);
                try {
                    inputStream = contentResolver.openInputStream(uri);
                } catch (NullPointerException e) {
                    // The NullPointerException is wrapped in the declared FileNotFoundException,
                    // which keeps the cause and both URIs for diagnosis.
                    FileNotFoundException fileNotFoundException = (FileNotFoundException) new FileNotFoundException("NPE opening uri: "
                            + mediaStoreThumbnailUri + " -> " + uri).initCause(e);
                    throw fileNotFoundException;
                }
            }
        }

        return inputStream;
    }
}
