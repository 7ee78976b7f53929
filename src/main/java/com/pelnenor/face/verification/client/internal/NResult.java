/*
 * Bridges the native client library's integer status codes and native-allocated strings to Java.
 * check turns a negative code into an NException carrying the library's last error text. Strings
 * and byte buffers from native code are copied into Java, then released with the library's own
 * free routine. setLastError goes the other way: it pushes a Throwable's message and stack trace
 * into the native error slot and returns ERROR.
 */
package com.pelnenor.face.verification.client.internal;

import com.pelnenor.face.verification.client.NException;
import com.pelnenor.face.verification.client.NFaceVerificationClient;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class NResult {

    public static final int OK = 0;
    public static final int ERROR = -1;

    private native static int NFaceVerificationClientFree(Pointer pointer);

    private native static int NFaceVerificationClientGetLastErrorMessage(PointerByReference errorMessage, IntByReference length);

    private native static int NFaceVerificationClientSetLastError(Pointer message, int length, Pointer stackTrace, int stackTraceLength);

    private native static int NFaceVerificationClientUnrefHandle(HNObject handle);

    /**
     * Only negative codes count as failure; zero and positive values are returned unchanged, so
     * callers may use them as data.
     */
    public static int check(int result) {
        if (result < 0) {
            String lastErrorMessage = getLastErrorMessage();
            throw new NException(lastErrorMessage, result);
        }
        return result;
    }

    private static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder(256);
        // The output starts with a newline, then has one tab-indented "at" line per frame; an
        // empty array yields just the newline.
        sb.append('\n');
        for (StackTraceElement element : stackTrace) {
            sb.append("\tat ");
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    public static void free(Pointer pointer) {
        if (pointer != Pointer.NULL) {
            NFaceVerificationClientFree(pointer);
        }
    }

    private static String getLastErrorMessage() {
        PointerByReference pErrorMsg = new PointerByReference();
        // The length out-parameter is ignored; the text is read up to its terminator and freed
        // inside pointerByRefToString.
        NFaceVerificationClientGetLastErrorMessage(pErrorMsg, new IntByReference());
        return pointerByRefToString(pErrorMsg);
    }

    public static byte[] pointerByRefToByteArray(PointerByReference ref, int length) {
        // A zero or negative length gives null rather than an empty array; the native buffer is
        // freed afterwards either way, so ref must not be read again.
        byte[] result = length > 0 ? ref.getValue().getByteArray(0, length) : null;
        free(ref.getValue());
        return result;
    }

    public static String pointerByRefToString(PointerByReference ref) {
        if (ref.getValue() != null) {
            // Windows strings are read as wide characters, other platforms as byte strings,
            // matching how stringToPointer encodes them.
            String result = Platform.isWindows() ? ref.getValue().getWideString(0) : ref.getValue().getString(0);
            free(ref.getValue());
            return result;
        } else {
            return null;
        }
    }

    public static int setLastError(Throwable t) {
        // A null message falls back to toString, which includes the exception class name.
        String message = t.getMessage() != null ? t.getMessage() : t.toString();
        String trace = formatStackTrace(t.getStackTrace());
        Pointer pMessage = stringToPointer(message);
        Pointer pTrace = stringToPointer(trace);
        try {
            // The lengths passed are Java char counts, not the byte sizes of the encoded buffers.
            NFaceVerificationClientSetLastError(pMessage, message.length(), pTrace, trace.length());
        } finally {
            if (!Platform.isWindows()) {
                if (pMessage != Pointer.NULL) {
                    ((Memory) pMessage).close();
                }
                if (pTrace != Pointer.NULL) {
                    ((Memory) pTrace).close();
                }
            }
        }
        return ERROR;
    }

    private static Pointer stringToPointer(String str) {
        Pointer pointer;
        // Makes room for the terminator: on Windows, "abc" gives 4 wide chars. Elsewhere, the
        // array from Native.toByteArray already ends in a NUL and sets the size by itself.
        int size = str.length() + 1;
        if (Platform.isWindows()) {
            pointer = new Memory(size * Native.WCHAR_SIZE);
            pointer.setWideString(0, str);
        } else {
            byte[] nativeString = Native.toByteArray(str);
            pointer = new Memory(nativeString.length);
            pointer.write(0, nativeString, 0, nativeString.length);
        }
        return pointer;
    }

    public static void unrefHandle(HNObject handle) {
        if (handle != null && !handle.equals(HNObject.NULL)) {
            NFaceVerificationClientUnrefHandle(handle);
        }
    }

    static {
        // Runs during class initialization, before any native method above can be called.
        Native.register(NResult.class, NFaceVerificationClient.NATIVE_LIBRARY);
    }
}
