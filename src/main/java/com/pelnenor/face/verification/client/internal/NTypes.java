/*
 * Holds shared marshalling helpers for the native client. Integer values are mapped to NEnum
 * constants, either singly or as bit-flag sets. Strings and string lists are encoded into native
 * memory. Java callbacks are turned into native function pointers. Each callback is first given a
 * thread initializer so that native threads entering Java are attached consistently.
 */
package com.pelnenor.face.verification.client.internal;

import com.pelnenor.face.verification.client.NFaceVerificationClient;
import com.sun.jna.Callback;
import com.sun.jna.CallbackThreadInitializer;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class NTypes {

    /**
     * Native threads that call back into Java are attached as daemon threads and are not detached
     * after each call. They join the thread group of whichever thread initialized this class.
     */
    private static final CallbackThreadInitializer callbackThreadInitializer = new CallbackThreadInitializer(true, false,
            null, Thread.currentThread().getThreadGroup());

    private native static Pointer NFaceVerificationClientGetPointer(Callback callback);

    public static <E extends Enum<E> & NEnum> E getEnum(int value, Map<Integer, E> map) {
        if (map == null) throw new NullPointerException("map");
        // Map keys are the values from getValue, so lookup is by numeric code; any code absent
        // from the map is rejected.
        E t = map.get(value);
        if (t == null) throw new IllegalArgumentException("value is an unknown NEnum value");
        return t;
    }

    public static <E extends Enum<E> & NEnum> Map<Integer, E> getEnumMap(Class<E> clazz) {
        Map<Integer, E> map = new HashMap<Integer, E>();
        // If two constants share a value, the later one in declaration order overwrites the
        // earlier.
        for (E t : EnumSet.allOf(clazz)) {
            map.put(t.getValue(), t);
        }
        return map;
    }

    public static <E extends Enum<E> & NEnum> EnumSet<E> getEnumSet(int value, Map<Integer, E> map, Class<E> clazz) {
        if (map == null) throw new NullPointerException("map");
        EnumSet<E> t = EnumSet.noneOf(clazz);
        // Each constant sharing at least one bit with value is added, so a constant whose value is
        // zero is never included.
        for (Map.Entry<Integer, E> entry : map.entrySet()) {
            if ((entry.getKey() & value) != 0) {
                t.add(entry.getValue());
            }
        }
        // Rebuilding the mask detects leftover bits. With constants 1, 2 and 4: value 5 yields two
        // constants whose OR is 5, so it passes; value 9 yields only the 1 constant, 1 differs
        // from 9, and it throws.
        if (value != getValue(t)) {
            throw new IllegalArgumentException("value contains an unknown NEnum bit");
        }
        return t;
    }

    public static Pointer getPointerForCallback(Callback callback) {
        // The initializer is registered before the pointer is created, so the settings apply to
        // the first native invocation.
        setCallbackThreadInitializer(callback);
        return NFaceVerificationClientGetPointer(callback);
    }

    public static <E extends Enum<E> & NEnum> int getValue(EnumSet<E> set) {
        int result = 0;
        for (E t : set) {
            result |= t.getValue();
        }
        return result;
    }

    static void setCallbackThreadInitializer(Callback callback) {
        Native.setCallbackThreadInitializer(callback, callbackThreadInitializer);
    }

    public static Pointer stringArrayToPointer(String[] strs) {
        int size = 0;
        for (String str : strs) {
            size += Native.toByteArray(str).length;
        }
        // The total covers every string's bytes with their own NUL, plus one extra terminator the
        // width of a native char. For example, {"ab","c"} is laid out as "ab\0c\0" followed by
        // that terminator.
        Pointer pointer = new Memory(size + Native.getNativeSize(Character.TYPE));

        long offset = 0;
        for (String str : strs) {
            byte[] nativeString = Native.toByteArray(str);
            pointer.write(offset, nativeString, 0, nativeString.length);
            offset += nativeString.length;
        }
        // The trailing terminator is zeroed explicitly; it fills the allocation exactly, because
        // offset now equals the summed string sizes.
        pointer.setMemory(offset, Native.getNativeSize(Character.TYPE), (byte) 0);
        return pointer;
    }

    public static Pointer stringToPointer(String str) {
        Pointer pointer;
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

    public static Pointer stringToPointer(char[] str) {
        return stringToPointer(new String(str));
    }

    static {
        Native.register(NTypes.class, NFaceVerificationClient.NATIVE_LIBRARY);
    }
}
