/*
 * Caches downloaded images as files in one directory under the app data area, named after the
 * requested file name plus the last segment of its URL. getFile and hasFile both turn a URL and
 * name into a path with buildFile, which refuses paths that resolve outside the cache directory.
 * getFile downloads through MktoHttpClient.downloadToFile only when that file is absent.
 * getInstance keeps a single instance, so the directory name from the first call applies to all
 * later calls. Most methods synchronize on that instance.
 */
package app.net;

import android.os.Environment;
import android.text.TextUtils;

import com.dorderia.errors.MktoException;

import java.io.File;
import java.io.IOException;

/**
 * Client API used to download and manage image files
 */
public class ImageCache {
    private String dirName;
    private static ImageCache instance;

    /**
     * With the data directory "/data" and dirName "com.example.app", this formats to
     * "/data/data/com.example.app/ImageResource/".
     */
    private final static String pathTemplate = String.valueOf(Environment.getDataDirectory()) + File.separator + "data" + File.separator + "%s" + File.separator + "ImageResource" + File.separator;

    /**
     * Marks the cached files whose names start with the given prefix for deletion on exit.
     * @param filename eg. test_image.jpg
     */
    public void deleteCachedFiles(String filename) {
        // Matching is by name prefix, and deleteOnExit only schedules deletion for when the
        // process exits. A null filename becomes "null" and matches names starting with that text.
        File dir = new File(getDirectory());

        if (dir.exists() && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.getName().startsWith(String.valueOf(filename))) {
                    child.deleteOnExit();
                }
            }
        }
    }

    private ImageCache(String dirName) {
        this.dirName = dirName;
    }

    /**
     * mkdir creates only the final directory level, so the parent path must already exist for the
     * cache directory to appear.
     */
    private synchronized File buildFile(String packageUrl, String name) {
        File dir = new File(getDirectory());
        if (!dir.exists()) {
            dir.mkdir();
        }

        File imageFile = new File(dir, name.replace(" ", "_") + "_" + packageUrl.substring(packageUrl.lastIndexOf("/") + 1));
        // A name such as "../x" can resolve outside the cache directory. Returning null in that
        // case keeps reads and downloads inside it.
        if (!isInsideDirectory(dir, imageFile)) {
            return null;
        }
        return imageFile;
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            // Appending the separator stops a sibling such as "ImageResourceX" from passing the
            // prefix test. Failing to resolve a path counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If buildFile rejects the path, downloadToFile still connects but writes nothing, and null is
     * returned.
     */
    private synchronized File downloadFile(String packageUrl, String name) throws MktoException, IOException {
        File file = buildFile(packageUrl, name);
        MktoHttpClient.downloadToFile(packageUrl, file);
        return file;
    }

    /**
     * Later calls ignore their dirName argument once an instance exists.
     */
    public static ImageCache getInstance(String dirName) {
        if (instance == null) {
            instance = new ImageCache(dirName);
        }
        return instance;
    }

    private synchronized String getDirectory() {
        return String.format(pathTemplate, dirName);
    }

    /**
     * Fetches a filename from the file cache.
     *
     * @param filename eg. image@3x.jpg
     */
    public synchronized File getFile(String packageUrl, String filename) throws MktoException, IOException {
        // String.valueOf turns a null filename into "null", which is not empty, so it passes this
        // check.
        if (TextUtils.isEmpty(packageUrl) || TextUtils.isEmpty(String.valueOf(filename))) {
            return null;
        }
        File file = buildFile(packageUrl, String.valueOf(filename));
        if (file == null) {
            return null;
        }
        // download if the file does not exist yet
        if (file == null || !file.exists()) {
            file = downloadFile(packageUrl, String.valueOf(filename));
        }
        return file;
    }

    /**
     * Only checks the disk, with no network access. It returns false for empty input or a path
     * outside the cache directory.
     */
    public synchronized boolean hasFile(String packageUrl, String filename) {
        if (TextUtils.isEmpty(packageUrl) || TextUtils.isEmpty(String.valueOf(filename))) {
            return false;
        }
        File file = buildFile(packageUrl, String.valueOf(filename));
        // true if the file is already cached
        return (file != null && file.exists());
    }

}
