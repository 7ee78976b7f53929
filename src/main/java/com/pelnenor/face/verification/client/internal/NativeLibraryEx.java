/*
 * Loads a native library by name through a sequence of fallbacks. On macOS it keeps its own weak
 * cache; elsewhere it defers to JNA's NativeLibrary.getInstance. loadLibrary first tries
 * registered search paths, a Web Start path and jna.library.path, then widens to system paths. It
 * next tries platform-specific name variants, and finally a copy extracted from the classpath.
 * Each failure is collected into one combined UnsatisfiedLinkError. Several JNA members used along
 * the way are not public and are reached by reflection, and any reflective failure there is
 * rethrown as a RuntimeException.
 */
package com.pelnenor.face.verification.client.internal;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NativeLibraryEx {

    private static final Logger LOG = Logger.getLogger(NativeLibraryEx.class.getName());
    /**
     * Load tracing is logged at INFO when JNA's debug-load switch is on, otherwise at FINE.
     */
    private static final Level DEBUG_LOAD_LEVEL = Native.DEBUG_LOAD ? Level.INFO : Level.FINE;
    /**
     * A value of -1 is passed through as the open flags whenever the options carry no numeric
     * "open-flags" entry.
     */
    private static final int DEFAULT_OPEN_OPTIONS = -1;

    /**
     * This map is keyed by library name and is only read in loadLibrary, where each list is copied
     * while locked on that list.
     */
    private static final Map<String, List<String>> searchPaths = Collections.synchronizedMap(new HashMap<String, List<String>>());
    /**
     * The cache holds weak references so a library can be collected once no one holds it. All
     * access is synchronized on this map.
     */
    private static final Map<String, Reference<NativeLibrary>> libraries = new HashMap<String, Reference<NativeLibrary>>();

    /**
     * These paths are appended to the candidate set only after the first open attempt fails.
     */
    private static final LinkedHashSet<String> librarySearchPath = new LinkedHashSet<String>();
    private static Method addSuppressedMethod;

    private static void addSuppressedReflected(Throwable target, Throwable suppressed) {
        // The method is null when Throwable.addSuppressed could not be found at class
        // initialization; suppressed causes are then silently skipped.
        if (addSuppressedMethod == null) {
            return;
        }

        try {
            addSuppressedMethod.invoke(target, suppressed);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException("Failed to call addSuppressedMethod", ex);
        } catch (IllegalArgumentException ex) {
            throw new RuntimeException("Failed to call addSuppressedMethod", ex);
        } catch (InvocationTargetException ex) {
            throw new RuntimeException("Failed to call addSuppressedMethod", ex);
        }
    }

    private static String findLibraryPath(String libName, Collection<String> searchPath) {
        File lib = new File(libName);
        // An absolute name is returned as given, without mapping or searching.
        if (lib.isAbsolute()) {
            return libName;
        }
        // The name is mapped to the platform's file name form, for example "foo" becomes
        // "libfoo.so" on Linux and "foo.dll" on Windows.
        String name = nativeLibraryMapSharedLibraryName(libName);
        for (String searchDir : searchPath) {
            // dir/libfoo.ext
            lib = new File(searchDir, name);
            // Directories are tried in the collection's iteration order, and the first existing
            // file wins.
            if (lib.exists()) {
                return lib.getAbsolutePath();
            }
            // On macOS, also check for a ".jnilib" variant of a ".dylib" name
            if (Platform.isMac() && name.endsWith(".dylib")) {
                File dylib = new File(searchDir, name.substring(0,
                        name.lastIndexOf(".dylib")) + ".jnilib");
                if (dylib.exists()) {
                    name = dylib.getAbsolutePath();
                    break;
                }
            }
        }
        // If nothing was found, the mapped bare name is returned, leaving resolution to the native
        // open call.
        return name;
    }

    public static final NativeLibrary getInstance(String libName, Map<String, ?> options) {
        // Only macOS takes the local path; on every other platform JNA's own cache and loader
        // handle the request unchanged.
        return !Platform.isMac() ? NativeLibrary.getInstance(libName, options) : getInstanceMac(libName, options);
    }

    public static final NativeLibrary getInstanceMac(String libName, Map<String, ?> options) {
        if (!Platform.isMac()) {
            throw new IllegalAccessError("Should be called on MAC");
        }

        // Make a copy we can modify
        Map<String, Object> libOptions = new HashMap<String, Object>(options);
        // A missing calling convention is filled in as 0. This makes the options string, and
        // therefore the cache key, the same for callers who omit it and callers who pass 0
        // explicitly.
        Object callingConvention = libOptions.get("calling-convention");
        if (callingConvention == null) {
            callingConvention = 0;
            libOptions.put("calling-convention", callingConvention);
        }
        boolean cache = libName != null
                && ((Platform.isLinux() || Platform.isFreeBSD() || Platform.isAIX())
                        && Platform.C_LIBRARY_NAME.equals(libName));
        if (cache) {
            libName = null;
        }
        synchronized (libraries) {
            // The cache key is the library name concatenated with the options map's string form,
            // so the same name with different options gets a separate entry.
            Reference<NativeLibrary> ref = libraries.get(libName + libOptions);
            NativeLibrary library = ref != null ? ref.get() : null;
            if (library == null) {
                if (libName == null) {
                    throw new IllegalAccessError("Should not reach on MAC");
                }
                library = loadLibrary(libName, libOptions);

                ref = new WeakReference<NativeLibrary>(library);
                // One instance is stored under up to three keys: the library's own name, its
                // absolute file path and its bare file name, each with the options appended. Later
                // lookups by any of these forms then find it while it is still reachable.
                libraries.put(library.getName() + libOptions, ref);
                File file = library.getFile();
                if (file != null) {
                    libraries.put(file.getAbsolutePath() + libOptions, ref);
                    libraries.put(file.getName() + libOptions, ref);
                }
            }
            return library;
        }
    }

    private static List<String> initPaths(String key) {
        // An absent or empty property yields an empty immutable list.
        String value = System.getProperty(key, "");
        if ("".equals(value)) {
            return Collections.emptyList();
        }
        StringTokenizer st = new StringTokenizer(value, File.pathSeparator);
        List<String> paths = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            String path = st.nextToken();
            // Empty segments are dropped, so "/a::/b" on Unix gives [/a, /b].
            if (!"".equals(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static NativeLibrary loadLibrary(String libName, Map<String, ?> options) {
        LOG.log(DEBUG_LOAD_LEVEL, "Looking for library '" + libName + "'");

        List<Throwable> failures = new ArrayList<Throwable>();
        boolean isAbsolutePath = new File(libName).isAbsolute();
        // A LinkedHashSet keeps insertion order, which sets search priority, and drops duplicate
        // directories.
        LinkedHashSet<String> paths = new LinkedHashSet<String>();
        int openFlags = openFlags(options);
        File libraryFile = null;
        long handle = 0;

        // The first candidates are paths registered for this exact name, then the Web Start path,
        // then jna.library.path.
        List<String> searchPath = searchPaths.get(libName);
        if (searchPath != null) {
            synchronized (searchPath) {
                paths.addAll(searchPath);
            }
        }
        String webstartPath = Native.getWebStartLibraryPath(libName);
        if (webstartPath != null) {
            LOG.log(DEBUG_LOAD_LEVEL, "Adding web start path " + webstartPath);
            paths.add(webstartPath);
        }

        // Parse and filter specified library path
        LOG.log(DEBUG_LOAD_LEVEL, "Adding paths from jna.library.path: " + System.getProperty("jna.library.path"));
        paths.addAll(initPaths("jna.library.path"));

        String libPath = findLibraryPath(libName, paths);

        try {
            LOG.log(DEBUG_LOAD_LEVEL, "Trying " + libPath);
            // nativeOpen rethrows UnsatisfiedLinkError unwrapped, which is what lets this catch
            // see load failures.
            handle = nativeOpen(libPath, openFlags);
        } catch (UnsatisfiedLinkError e) {
            LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e.getMessage());
            // Add the system path and remask the filename just in case
            // we can find it in one of those paths.
            LOG.log(DEBUG_LOAD_LEVEL, "Adding system paths: " + librarySearchPath);
            failures.add(e);
            // The system search paths are added only now, so they rank after all the earlier
            // candidates in the retry.
            paths.addAll(librarySearchPath);
        }
        // This second attempt runs after a thrown failure and also when the first open returned a
        // zero handle without throwing.
        if (handle == 0) {
            libPath = findLibraryPath(libName, paths);
            try {
                LOG.log(DEBUG_LOAD_LEVEL, "Trying " + libPath);
                handle = nativeOpen(libPath, openFlags);
                // A zero handle is turned into an exception so it follows the same fallback path
                // as a thrown load error.
                if (handle == 0) {
                    throw new UnsatisfiedLinkError("Failed to load library '" + libName + "'");
                }
            } catch (UnsatisfiedLinkError e) {
                LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e.getMessage());
                failures.add(e);
                if (Platform.isAndroid()) {
                    try {
                        LOG.log(DEBUG_LOAD_LEVEL, "Preload (via System.loadLibrary) " + libName);
                        // On Android the library is preloaded through the Java runtime, and then
                        // the same path is opened again.
                        System.loadLibrary(libName);
                        handle = nativeOpen(libPath, openFlags);
                    } catch (UnsatisfiedLinkError e2) {
                        LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e2.getMessage());
                        failures.add(e2);
                    }
                } else if (Platform.isLinux() || Platform.isFreeBSD()) {
                    LOG.log(DEBUG_LOAD_LEVEL, "Looking for version variants");
                    // On Linux and FreeBSD, JNA searches the collected paths for a versioned
                    // variant of the name; null means none was found.
                    libPath = nativeLibraryMatchLibrary(libName, paths);
                    if (libPath != null) {
                        try {
                            LOG.log(DEBUG_LOAD_LEVEL, "Trying " + libPath);
                            handle = nativeOpen(libPath, openFlags);
                        } catch (UnsatisfiedLinkError e2) {
                            LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e2.getMessage());
                            failures.add(e2);
                        }
                    }
                } else if (Platform.isMac() && !libName.endsWith(".dylib")) {
                    // On macOS, each framework location JNA proposes is tried in turn, and the
                    // loop stops at the first one that opens without throwing.
                    for (String name : nativeLibraryMatchFramework(libName)) {
                        try {
                            LOG.log(DEBUG_LOAD_LEVEL, "Trying " + name);
                            handle = nativeOpen(name, openFlags);
                            libPath = name;
                            break;
                        } catch (UnsatisfiedLinkError e2) {
                            LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e2.getMessage());
                            failures.add(e2);
                        }
                    }
                } else if (Platform.isWindows() && !isAbsolutePath) {
                    LOG.log(DEBUG_LOAD_LEVEL, "Looking for lib- prefix");
                    // On Windows, a relative name is retried with a "lib" prefix, since some
                    // builds ship DLLs named that way.
                    libPath = findLibraryPath("lib" + libName, paths);
                    if (libPath != null) {
                        LOG.log(DEBUG_LOAD_LEVEL, "Trying " + libPath);
                        try {
                            handle = nativeOpen(libPath, openFlags);
                        } catch (UnsatisfiedLinkError e2) {
                            LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e2.getMessage());
                            failures.add(e2);
                        }
                    }
                }
            }
        }
        // Try loading from resource
        if (handle == 0) {
            try {
                // This is the last resort: the library is extracted from the classpath, using the
                // class loader passed in the "classloader" option, if any.
                libraryFile = Native.extractFromResourcePath(libName, (ClassLoader) options.get("classloader"));
                handle = nativeOpen(libraryFile.getAbsolutePath(), openFlags);
                libPath = libraryFile.getAbsolutePath();
            } catch (IOException e) {
                LOG.log(DEBUG_LOAD_LEVEL, "Loading failed with message: " + e.getMessage());
                failures.add(e);
            } finally {
                // Delete the extracted copy if it was unpacked
                if (libraryFile != null && nativeIsUnpacked(libraryFile)) {
                    nativeDeleteLibrary(libraryFile);
                }
            }
        }

        if (handle == 0) {
            // The message lists every collected failure's message on its own line, in the order
            // the attempts were made.
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to load library '");
            sb.append(libName);
            sb.append("':");
            for (Throwable failure : failures) {
                sb.append("\n");
                sb.append(failure.getMessage());
            }
            UnsatisfiedLinkError linkError = new UnsatisfiedLinkError(sb.toString());
            for (Throwable e : failures) {
                // Each failure is also attached as a suppressed exception, when the runtime
                // provides addSuppressed.
                addSuppressedReflected(linkError, e);
            }
            throw linkError;
        }

        LOG.log(DEBUG_LOAD_LEVEL, "Found library '" + libName + "' at " + libPath);
        // The NativeLibrary is built directly from the resolved path and open handle, so no second
        // search takes place.
        return nativeLibraryNew(libName, libPath, handle, options);
    }

    private static boolean nativeDeleteLibrary(File libraryFile) {
        try {
            Method method = Native.class.getDeclaredMethod("deleteLibrary", File.class);
            method.setAccessible(true);
            // Reaches a non-public JNA method; any reflective or underlying failure is rethrown
            // wrapped in a RuntimeException.
            return ((Boolean) method.invoke(null, libraryFile)).booleanValue();
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static boolean nativeIsUnpacked(File libraryFile) {
        try {
            Method method = Native.class.getDeclaredMethod("isUnpacked", File.class);
            method.setAccessible(true);
            return ((Boolean) method.invoke(null, libraryFile)).booleanValue();
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String nativeLibraryMapSharedLibraryName(String libName) {
        try {
            // JNA's private name-mapping routine is used so the search uses the same file names
            // JNA itself would look for.
            Method method = NativeLibrary.class.getDeclaredMethod("mapSharedLibraryName", String.class);
            method.setAccessible(true);
            return (String) method.invoke(null, libName);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String[] nativeLibraryMatchFramework(String libName) {
        try {
            Method method = NativeLibrary.class.getDeclaredMethod("matchFramework", String.class);
            method.setAccessible(true);
            return (String[]) method.invoke(null, libName);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static String nativeLibraryMatchLibrary(String libName, Collection<String> paths) {
        try {
            Method method = NativeLibrary.class.getDeclaredMethod("matchLibrary", String.class, Collection.class);
            method.setAccessible(true);
            return (String) method.invoke(null, libName, paths);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static NativeLibrary nativeLibraryNew(String libraryName, String libraryPath, long handle, Map<String, ?> options) {
        try {
            // The private four-argument constructor adopts an already opened handle instead of
            // loading the library again.
            Constructor<NativeLibrary> constructor = NativeLibrary.class.getDeclaredConstructor(String.class, String.class,
                    long.class, Map.class);
            constructor.setAccessible(true);
            return constructor.newInstance(libraryName, libraryPath, handle, options);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    private static long nativeOpen(String name, int openFlags) {
        long handle;
        try {
            Method method = Native.class.getDeclaredMethod("open", String.class, int.class);
            method.setAccessible(true);
            handle = (Long) method.invoke(null, name, openFlags);
        } catch (NoSuchMethodException ex) {
            throw new RuntimeException(ex);
        } catch (SecurityException ex) {
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // An UnsatisfiedLinkError from the underlying open is rethrown as is, so callers can
            // catch it and try the next candidate. Anything else is wrapped.
            if (cause != null && cause instanceof UnsatisfiedLinkError) {
                throw (UnsatisfiedLinkError) cause;
            }
            throw new RuntimeException(e);
        }
        return handle;
    }

    private static int openFlags(Map<String, ?> options) {
        Object flags = options.get("open-flags");
        // A non-numeric or missing value falls back to the default of -1.
        return (flags instanceof Number) ? ((Number) flags).intValue() : DEFAULT_OPEN_OPTIONS;
    }

    static {
        addSuppressedMethod = null;
        try {
            // The method is looked up reflectively so the class still loads on runtimes without
            // addSuppressed. In that case the lookup fails with NoSuchMethodException, which is
            // ignored and leaves the field null.
            addSuppressedMethod = Throwable.class.getMethod("addSuppressed",
                    new Class[]{Throwable.class});
        } catch (NoSuchMethodException ex) {
        } catch (SecurityException ex) {
            Logger.getLogger(NativeLibraryEx.class.getName()).log(Level.SEVERE, "Failed to initialize '"
                    + "addSuppressed" + "' method", ex);
        }
    }
}
