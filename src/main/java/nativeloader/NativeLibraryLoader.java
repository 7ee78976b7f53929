package nativeloader;

/**
 * Loads the document recognition engine's native library once per process.
 */
public final class NativeLibraryLoader {

    public static final String LIBRARY_NAME = "BlinkID";

    private static boolean loaded = false;

    private NativeLibraryLoader() {
    }

    public static synchronized void ensureLoaded() {
        if (!loaded) {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        }
    }
}
