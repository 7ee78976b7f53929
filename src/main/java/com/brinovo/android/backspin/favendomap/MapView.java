package com.brinovo.android.backspin.favendomap;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.rajawali3d.view.SurfaceView;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.ScreenPoint;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;
import com.brinovo.android.backspin.favendomap.geometry.GeometryController;
import com.brinovo.android.backspin.favendomap.gestures.GestureController;
import com.brinovo.android.backspin.favendomap.gestures.listeners.MapClickListener;
import com.brinovo.android.backspin.favendomap.gestures.listeners.MapLongPressListener;
import com.brinovo.android.backspin.favendomap.marker.Marker;
import com.brinovo.android.backspin.favendomap.marker.MarkerClickedListener;
import com.brinovo.android.backspin.favendomap.marker.MarkerController;
import com.brinovo.android.backspin.favendomap.overlay.OverlayController;
import com.brinovo.android.backspin.favendomap.render.MapRenderer;
import com.brinovo.android.backspin.favendomap.render.RendererCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that renders the OpenGL ES map.
 */
public class MapView extends SurfaceView implements RendererCallbacks {

    /**
     * Notified once the map camera has been initialized with the view size.
     */
    public interface MapReadyListener {
        /**
         * called once the map camera has been initialized with the view size
         */
        void onMapReady();
    }

    private MapClickListener clickListener;
    private MarkerClickedListener markerListener;
    private MapReadyListener readyListener;
    private MapLongPressListener longPressListener;
    /**
     * Ensures onMapReady fires only once per view, on the first drawn frame.
     */
    private boolean initialized = false;

    private MapRenderer renderer;
    private GeometryController geometryController;
    private GestureController gestureController;
    private MarkerController markerController;
    private OverlayController overlayController;

    /**
     * called by android when an xml layout containing a MapView is inflated.
     *
     * @param context the context to inflate from
     * @param attrs   the attributes set in the xml
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The EGL config must be chosen here, before setOrigin installs the renderer.
        super.setEGLConfigChooser(new org.rajawali3d.util.egl.RajawaliEGLConfigChooser(3, org.rajawali3d.view.ISurface.ANTI_ALIASING_CONFIG.NONE, 0, 8, 8, 8, 8, 0));
        setFrameRate(60.0);
        setRenderMode(0);
        Logger.Map.i("MapView uses OpenGl ES " + org.rajawali3d.util.Capabilities.getGLESMajorVersion());
    }

    //notifications from the RendererCallbacks interface
    @Override
    public void onTimeUpdated(long time, double frameDelta) {

    }

    @Override
    public void onFrameDrawn() {
        if (!initialized) {
            Logger.Map.v("init camera with view size " + getWidth() + ":" + getHeight());
            // The view has a size once a frame is drawn, so the camera gets real dimensions before
            // ready is signalled.
            getCamera().setScreenSize(new ScreenPoint(getWidth(), getHeight()));
            initialized = true;
            if (readyListener != null) {
                readyListener.onMapReady();
            }
        }

    }

    //accessors for the various components of this view
    /**
     * get the renderer of this view
     *
     * @return the map renderer of this view
     */
    public MapRenderer getRenderer() {
        return renderer;
    }

    /**
     * get the camera of this map
     *
     * @return the map camera
     */
    public MapCamera getCamera() {
        // Throws NullPointerException before setOrigin has created the renderer.
        return renderer.getCamera();
    }

    /**
     * notify this view of a long press at the given screen location
     *
     * @param screenPoint the location the map was longpressed
     */
    public void notifyLongPress(ScreenPoint screenPoint) {
        if (longPressListener != null) {
            longPressListener.onMapLongPress(getCamera().screenToLatLng(screenPoint));
        }
    }

    /**
     * get the geometry controller of this view
     *
     * @return the geometry controller of this view
     */
    public GeometryController getGeometryController() {
        return geometryController;
    }

    /**
     * get the gesture controller of this view
     *
     * @return the gesture controller
     */
    public GestureController getGestureController() {
        return gestureController;
    }

    /**
     * get all objects in this view that can be assigned to the given class
     *
     * @param clazz the return type class, i.e. Marker.class
     * @param <T>   the return type, i.e. List<Marker>
     * @return a list of all objects of this map matching the given class
     */
    public <T extends MapObject> List<T> getObjects(Class<T> clazz) {
        List<T> objects = new ArrayList<>();
        // Locks the renderer's list while iterating over it. The result is a new list, usable
        // after the lock is released. Matching includes subclasses, list order is kept, and the
        // result is empty when nothing matches.
        synchronized (renderer.getObjects()) {
            for (int i = 0; i < renderer.getObjects().size(); i++) {
                if (clazz.isAssignableFrom(renderer.getObjects().get(i).getClass())) {
                    //noinspection unchecked
                    objects.add((T) renderer.getObjects().get(i));
                }
            }
        }
        return objects;
    }

    /**
     * get the marker controller of this view
     *
     * @return the marker controller
     */
    public MarkerController getMarkerController() {
        return markerController;
    }

    //android view callbacks

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.Map.v("onSizeChanged " + w + ":" + h);
        // getCamera dereferences renderer, so setOrigin must have run before the first size
        // change. The check only covers a null camera.
        if (getCamera() != null) {
            getCamera().setScreenSize(new ScreenPoint(getWidth(), getHeight()));
        }
    }

    /**
     * notify this view that a map object was selected
     *
     * @param mapObject the selected map object, may be null
     */
    public void onObjectSelected(final MapObject mapObject) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null object counts as a tap on the map at the gesture controller's last tap
                // point. Non-marker objects produce no callback.
                if (mapObject == null) {
                    notifyMapClick();
                } else {
                    notifyMarkerClick(mapObject);
                }
            }
        });
    }

    private void notifyMapClick() {
        if (clickListener != null) {
            clickListener.onMapClick(getCamera().screenToLatLng(getGestureController().getLastTapPoint()));
        }
    }

    private void notifyMarkerClick(MapObject mapObject) {
        if (mapObject instanceof com.brinovo.android.backspin.favendomap.marker.Marker && markerListener != null) {
            markerListener.onMarkerClicked((Marker) mapObject);
        }
    }

    /**
     * get the overlay controller
     *
     * @return the overlay controller
     */
    public OverlayController getOverlayController() {
        return overlayController;
    }

    /**
     * set the map click listener for this map
     *
     * @param clickListener the map click listener
     */
    public void setMapClickListener(MapClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * set the map longpress listener for this map
     *
     * @param longClickListener the map longpress listener
     */
    public void setMapLongPressListener(MapLongPressListener longClickListener) {
        this.longPressListener = longClickListener;
    }

    /**
     * set the map ready listener for this map
     *
     * @param readyListener the map ready listener
     */
    public void setMapReadyListener(MapReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * @param markerListener the marker clicked listener
     */
    public void setMarkerClickedListener(MarkerClickedListener markerListener) {
        this.markerListener = markerListener;
    }

    /**
     * Set the origin of a new map instance and create its renderer and controllers.
     */
    public void setOrigin(LatLng origin) {
        // Each call builds a new renderer, camera and set of controllers, replacing any earlier
        // ones. All controller getters return null until this runs.
        renderer = new MapRenderer(getContext(), new MapCamera(origin));
        setSurfaceRenderer(renderer);
        gestureController = new GestureController(this);

        geometryController = new GeometryController(this);
        renderer.getCallbacks()
                .add(geometryController);
        overlayController = new OverlayController(this);
        renderer.getCallbacks()
                .add(overlayController);
        markerController = new MarkerController(this);
        renderer.getCallbacks()
                .add(markerController);
        // Registers this view as a renderer callback, which is how onFrameDrawn and the ready
        // notification are reached.
        renderer.getCallbacks()
                .add(this);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes to the gesture controller. Its return value decides whether the
                // event is consumed.
                return gestureController.onTouch(v, event);
            }
        });
    }
}
