/*
 * Two callbacks: frame start time with tick, and frame drawn.
 */
package com.brinovo.android.backspin.favendomap.render;

public interface RendererCallbacks {
    void onTimeUpdated(long frameStart, double tick);

    void onFrameDrawn();
}
