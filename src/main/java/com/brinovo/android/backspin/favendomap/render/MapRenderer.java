/*
 * MapRenderer runs the Rajawali render loop for the map. It owns the camera, a MapScene, a list of
 * map objects sorted by z-index, a list of RendererCallbacks and a picker. Objects are added with
 * their 3D object hidden, and onRenderFrame later reveals them according to isEnabled. addObject,
 * removeObject and the per-frame pass all lock on the object list. Callbacks get onFrameDrawn from
 * initScene and onTimeUpdated from every onRender. Texture uploads are queued as frame tasks, and
 * textures whose bitmap is missing or recycled are dropped.
 */
package com.brinovo.android.backspin.favendomap.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;

import kotlin.Unit;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import org.rajawali3d.materials.textures.ASingleTexture;

import org.rajawali3d.renderer.AFrameTask;
import org.rajawali3d.renderer.Renderer;

import org.rajawali3d.scene.Scene;

/**
 * The MapRenderer is responsible for rendering all game engine objects onto the screen via
 * an OpenGL surface view.
 *
 * @param context the Android context
 * @param camera  the camera used by the map scene
 */
public final class MapRenderer extends Renderer {
    private final MapCamera mapCamera;
    private final MapScene mapScene;
    /**
     * MapScene and MapObjectPicker read this same list through getObjects(); addObject,
     * removeObject and onRenderFrame synchronize on it.
     */
    private final SortedListByZIndex objects;
    /**
     * Exposed through getCallbacks() and walked in initScene and on every onRender.
     */
    private final List<RendererCallbacks> callbacks;
    private final MapObjectPicker picker;

    public MapRenderer(Context context, MapCamera camera) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(camera, "camera");
        this.mapCamera = camera;

        setFrameRate(60);
        // The scene and the picker get this renderer while it is still being constructed; they
        // only keep the reference here and read the objects later.
        mapScene = new MapScene(this);
        objects = new SortedListByZIndex();
        callbacks = new ArrayList();
        picker = new MapObjectPicker(this);
    }

    /**
     * Adds a new object to the rendering pipeline.
     *
     * @param newChild a map object
     */
    public final void addObject(MapObject newChild) {
        Intrinsics.checkNotNullParameter(newChild, "newChild");

        // An object that has not built its 3D object yet is built now through update(), so the
        // next lines can use it; the null check throws if update still left it null.
        if (newChild.getObject3D() == null) {
            newChild.update();
        }

        org.rajawali3d.Object3D object3D = newChild.getObject3D();
        Intrinsics.checkNotNullExpressionValue(object3D, "newChild.object3D");
        // Hidden on entry; onRenderFrame sets the 3D visibility from isEnabled for objects whose
        // isVisible() is false.
        object3D.setVisible(false);
        synchronized (objects) {
            objects.add(newChild);
        }
    }

    public final MapCamera getCamera() {
        return mapCamera;
    }

    public final SortedListByZIndex getObjects() {
        return objects;
    }

    public final MapObjectPicker getPicker() {
        return picker;
    }

    public final List<RendererCallbacks> getCallbacks() {
        return callbacks;
    }

    /**
     * Removes the given map object from the rendering pipeline.
     *
     * @param oldChild map object to removeObject
     */
    public final void removeObject(MapObject oldChild) {
        Intrinsics.checkNotNullParameter(oldChild, "oldChild");
        synchronized (objects) {
            // The list entry is removed under the lock, while the object's own cleanup below runs
            // outside it.
            objects.remove(oldChild);
        }
        oldChild.removeObject();
    }

    @Override
    public void onRenderSurfaceSizeChanged(GL10 gl, int width, int height) {
        try {
            // Exceptions from the superclass resize are printed and swallowed here, so they do not
            // leave this method.
            super.onRenderSurfaceSizeChanged(gl, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderFrame(GL10 gl) {
        super.onRenderFrame(gl);
        synchronized (objects) {
            // reset the visible value
            Iterable indices = kotlin.ranges.RangesKt.until(0, objects.size());
            ArrayList<MapObject> objectList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                int index = ((IntIterator) iterator).nextInt();
                objectList.add(objects.get(index));
            }

            ArrayList<MapObject> notVisible = new ArrayList<>();
            for (MapObject it : objectList) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (!it.isVisible()) {
                    notVisible.add(it);
                }
            }

            for (MapObject it : notVisible) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                org.rajawali3d.Object3D object3D = it.getObject3D();
                Intrinsics.checkNotNullExpressionValue(object3D, "it.object3D");
                // The 3D visibility follows isEnabled and the flag is then set true, so this
                // object is skipped on later frames until its flag turns false again.
                object3D.setVisible(it.isEnabled());
                it.setVisible(true);
            }
        }
    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        Logger.Map.d("MapRenderer.onRenderSurfaceDestroyed");
        // Every object goes through removeObject, which drops the list entry and cleans up the
        // object, before the superclass tears the surface down.
        objects.forEachObject(new RemoveObjectAction());
        super.onRenderSurfaceDestroyed(surfaceTexture);
    }

    @Override
    public boolean addTexture(org.rajawali3d.materials.textures.ATexture texture) {
        Intrinsics.checkNotNullParameter(texture, "texture");
        // The check runs later inside a frame task on the render thread, and the boolean says
        // whether the task was queued.
        return internalOfferTask(new AFrameTask() {
            @Override
            protected void doTask() {
                // Only single-bitmap textures are checked; any other texture goes straight to
                // taskAdd.
                if (texture instanceof ASingleTexture) {
                    if (((ASingleTexture) texture).getBitmap() == null) {
                        Logger.Map.w("bitmap was already recycled and can not be added as a texture");
                        // A texture with no bitmap cannot be uploaded, so it is taken out of the
                        // texture manager and a warning is logged.
                        MapRenderer.this.mTextureManager.taskRemove(texture);
                        return;
                    }

                    Bitmap bitmap = ((ASingleTexture) texture).getBitmap();
                    if (bitmap.isRecycled()) {
                        Logger.Map.w("bitmap was already recycled and can not be added as a texture");
                        MapRenderer.this.mTextureManager.taskRemove(texture);
                        return;
                    }
                }

                MapRenderer.this.mTextureManager.taskAdd(texture);
            }
        });
    }

    @Override
    protected void initScene() {
        // The default scene and camera are swapped for MapScene and the map camera before the
        // background is set and the callbacks are notified.
        replaceAndSwitchScene(getCurrentScene(), mapScene);
        Scene scene = mapScene;
        scene.replaceAndSwitchCamera(scene.getCamera(), mapCamera);
        mapScene.setBackgroundColor(0.95F, 0.95F, 0.95F, 1.0F);
        Iterator iterator = callbacks.iterator();

        // onFrameDrawn is sent to each callback once here, at scene setup, not after every frame.
        while (iterator.hasNext()) {
            RendererCallbacks frameDrawn = (RendererCallbacks) iterator.next();
            frameDrawn.onFrameDrawn();
        }

    }

    @Override
    protected void onRender(long sceneTime, double deltaTime) {
        super.onRender(sceneTime, deltaTime);
        Iterator iterator = callbacks.iterator();

        // After the superclass update, each callback gets the scene time and the frame delta in
        // list order.
        while (iterator.hasNext()) {
            RendererCallbacks timeUpdated = (RendererCallbacks) iterator.next();
            timeUpdated.onTimeUpdated(sceneTime, deltaTime);
        }

    }

    /**
     * Touches reach the map through MapView's gesture controller, not through the renderer.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * Wallpaper offsets do not apply to a map view.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    /**
     * Wraps removeObject as a one-argument Kotlin Function1 so it can be passed to forEachObject;
     * super(1) declares that arity and invoke returns Unit.INSTANCE.
     */
    private final class RemoveObjectAction extends kotlin.jvm.internal.Lambda implements Function1 {
        RemoveObjectAction() {
            super(1);
        }

        public final void removeObject(MapObject it) {
            Intrinsics.checkNotNullParameter(it, "it");
            MapRenderer.this.removeObject(it);
        }

        @Override
        public Object invoke(Object o) {
            removeObject((MapObject) o);
            return Unit.INSTANCE;
        }

    }
}
