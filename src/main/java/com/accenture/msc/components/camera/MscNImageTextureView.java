/*
 * Shows a bitmap on a TextureView from its own render thread, which redraws only when signalled.
 * The surface listener starts the thread when the texture becomes available and stops it when the
 * texture is destroyed. setBitmap stores the bitmap under bitmapLock and opens frameReady. The
 * thread then stretches the bitmap over the whole canvas, or clears the canvas when the bitmap is
 * null. A one-permit semaphore guards the running flag between the thread and start/stop, and each
 * draw records the canvas size for callers.
 */
package com.accenture.msc.components.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.accenture.base.util.Logger2;

import java.util.concurrent.Semaphore;

public class MscNImageTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private final Object bitmapLock = new Object();
    private Bitmap bitmap = null;
    private Matrix transform = null;
    private Surface surface;
    /**
     * Size of the last canvas a bitmap was drawn on; stays zero until the first bitmap draw.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;

    private boolean running = false;

    /**
     * Wake-up signal for the render thread. The thread closes it after waking, so several
     * setBitmap calls before it runs lead to one redraw of the latest bitmap.
     */
    private ConditionVariable frameReady;
    private Semaphore lock;

    public MscNImageTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
        frameReady = new ConditionVariable();
        lock = new Semaphore(1);
    }

    private void releaseFrame() {
        frameReady.open();
    }

    private void startRendering(SurfaceTexture surface) {
        try {
            lock.acquire();
            // running must be true before the thread starts, otherwise its loop would exit at
            // once.
            running = true;
            lock.release();
            this.surface = new Surface(surface);
            new RenderThread().start();
            // Opened so the first pass draws any bitmap already set, or clears the surface.
            frameReady.open();
        } catch (InterruptedException e) {
            Log.e("NImageTextureView", e.toString(), e);
        }
    }

    private void stopRendering(SurfaceTexture surface) {
        try {
            lock.acquire();
            running = false;
            lock.release();
            // Wakes a thread blocked on frameReady so it sees running is false and exits.
            frameReady.open();
            this.surface.release();
        } catch (InterruptedException e) {
            Log.e("NImageTextureView", e.toString(), e);
        }
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setBitmap(Bitmap bigmap) {
        synchronized (bitmapLock) {
            // A null bitmap makes the next pass clear the surface.
            this.bitmap = bigmap;
            releaseFrame();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (transform != null) {
            setTransform(transform);
        }
        startRendering(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        stopRendering(surface);
        // Returning true lets TextureView release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // nothing
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // nothing
    }

    private class RenderThread extends Thread {
        @Override
        public void run() {
            while (running) {
                frameReady.block();
                // Closed right after waking so the next pass waits for a new signal.
                frameReady.close();
                synchronized (bitmapLock) {
                    try {
                        lock.acquire();
                        // Checked again after waking, because stopRendering opens the condition
                        // only to end the loop.
                        if (!running) {
                            lock.release();
                            break;
                        }
                        if (null != bitmap) {
                            try {
                                Canvas canvas = lockCanvas();
                                if (null != canvas && null != bitmap) {
                                    Bitmap imageBitmap = bitmap;
                                    canvasWidth = canvas.getWidth();
                                    canvasHeight = canvas.getHeight();
                                    // A null source rectangle draws the whole bitmap scaled to the
                                    // full canvas without keeping its aspect ratio, which is why
                                    // the face view crops to the canvas ratio first.
                                    canvas.drawBitmap(imageBitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                                    unlockCanvasAndPost(canvas);
                                }
                            } catch (IllegalArgumentException e) {
                                Logger2.errorWithTag("NImageTextureView", e.toString(), e);
                            }
                        } else {
                            // nuke the surface
                            Canvas canvas = lockCanvas();
                            if (null != canvas) {
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                unlockCanvasAndPost(canvas);
                            }
                        }
                        lock.release();
                    } catch (InterruptedException e) {
                        Log.e("NImageTextureView", e.toString(), e);
                        lock.release();
                        break;
                    }
                }
            }
        }
    }
}
