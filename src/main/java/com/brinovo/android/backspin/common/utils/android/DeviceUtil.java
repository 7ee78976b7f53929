/*
 * Holds two unrelated device helpers: a cached OpenGL maximum texture size and a one-shot
 * vibration. The texture size is computed on the first call by making a throwaway 1x1 pbuffer
 * context current, querying GL_MAX_TEXTURE_SIZE and tearing the context down; later calls return
 * the cached value. Vibration uses the VibrationEffect API from API 26 and the millisecond
 * overload below it.
 */
package com.brinovo.android.backspin.common.utils.android;

import android.content.Context;
import android.opengl.GLES10;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Device capabilities and feedback.
 */
public final class DeviceUtil {

    /** Used when the GL implementation cannot be asked: every GL ES 2 device supports this. */
    private static final int MIN_TEXTURE_SIZE = 2048;

    /**
     * Cached result; 0 means not yet computed, and it cannot stay 0 after the first call because
     * the result is at least MIN_TEXTURE_SIZE.
     */
    private static int maxTextureSize;

    private DeviceUtil() {
    }

    /**
     * The largest texture edge in pixels the device's OpenGL supports, asked once through a
     * temporary EGL context.
     */
    public static synchronized int getMaxTextureSize() {
        // The method is synchronized, so concurrent first callers compute the value once.
        if (maxTextureSize == 0) {
            int size = 0;
            try {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                // An attribute list holding only EGL_NONE accepts any config; just one is
                // requested.
                egl.eglChooseConfig(display, new int[]{EGL10.EGL_NONE}, configs, 1, count);
                // With no matching config the query is skipped and size stays 0, so the floor
                // applies.
                if (count[0] > 0) {
                    EGLSurface surface = egl.eglCreatePbufferSurface(display, configs[0],
                            new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
                    EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
                    // glGetIntegerv reads from the context current on this thread, so one must be
                    // made current first.
                    egl.eglMakeCurrent(display, surface, surface, context);
                    int[] value = new int[1];
                    GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, value, 0);
                    size = value[0];
                    // Unbinds before destroying so the context is not left current on the calling
                    // thread.
                    egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    egl.eglDestroyContext(display, context);
                    egl.eglDestroySurface(display, surface);
                }
                egl.eglTerminate(display);
            } catch (RuntimeException | LinkageError e) {
                // Any EGL or GL failure, including a missing native library (a LinkageError),
                // falls back to the floor.
                size = 0;
            }
            // A device reporting 4096 gives 4096; one reporting 1024, 0 or failing gives 2048.
            maxTextureSize = Math.max(size, MIN_TEXTURE_SIZE);
        }
        return maxTextureSize;
    }

    /**
     * Vibrates for the given milliseconds, when the device has a vibrator.
     */
    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // VibrationEffect exists from API 26; older devices take the plain millisecond call.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
