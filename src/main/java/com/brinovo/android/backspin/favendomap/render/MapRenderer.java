package com.brinovo.android.backspin.favendomap.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import cj.v_2;

import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.favendomap.base.MapObject;
import com.brinovo.android.backspin.favendomap.camera.MapCamera;

import dj.d0_2;
import dj.o_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import nj.l;

import oj.m_2;

import app.texture.c_2;

import wn.a_2;
import wn.d;

import yn.b_2;

/**
 * The MapRenderer is responsible for rendering all game engine objects onto the screen via
 * an OpenGL surface view.
 *
 * @param context the Android context
 * @param camera  the camera used by the map scene
 */
public final class MapRenderer extends d {
    private final MapCamera mapCamera;
    private final MapScene mapScene;
    private final SortedListByZIndex objects;
    private final List<RendererCallbacks> callbacks;
    private final MapObjectPicker picker;

    public MapRenderer(Context context, MapCamera camera) {
        super(context);
        m_2.g(context, "context");
        m_2.g(camera, "camera");
        this.mapCamera = camera;

        N(60);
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
        m_2.g(newChild, "newChild");

        // Builds the 3D object lazily, so every MapObject must produce one in update().
        if (newChild.getObject3D() == null) {
            newChild.update();
        }

        gn.d object3D = newChild.getObject3D();
        m_2.b(object3D, "newChild.object3D");
        // Objects enter the list with B0(false). On the next g() pass, any object whose
        // isVisible() is false gets B0 set to isEnabled() and is marked visible.
        object3D.B0(false);
        // Uses the same lock as g() and removeObject, so the list cannot change during those
        // passes.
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
        m_2.g(oldChild, "oldChild");
        // The list changes under the lock. The object's own cleanup runs after the lock is
        // released.
        synchronized (objects) {
            objects.remove(oldChild);
        }
        oldChild.removeObject();
    }

    @Override
    public void f(GL10 gl, int width, int height) {
        // Any exception from the base call is printed and swallowed, not rethrown.
        try {
            super.f(gl, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void g(GL10 gl) {
        super.g(gl);
        // Objects already visible are left untouched. The rest are collected first and then
        // updated, so each is handled once until it turns invisible again.
        synchronized (objects) {
            // reset the visible value
            Iterable indices = sj.d.g(0, objects.size());
            ArrayList<MapObject> objectList = new ArrayList<>(o_2.o(indices, 10));
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                int index = ((d0_2) iterator).nextInt();
                objectList.add((MapObject) objects.get(index));
            }

            ArrayList<MapObject> notVisible = new ArrayList<>();
            for (MapObject it : objectList) {
                m_2.b(it, "it");
                if (!it.isVisible()) {
                    notVisible.add(it);
                }
            }

            for (MapObject it : notVisible) {
                m_2.b(it, "it");
                gn.d object3D = it.getObject3D();
                m_2.b(object3D, "it.object3D");
                object3D.B0(it.isEnabled());
                it.setVisible(true);
            }
        }
    }

    @Override
    public void i(SurfaceTexture surfaceTexture) {
        Logger.Map.d("MapRenderer.onRenderSurfaceDestroyed");
        // Each object goes through removeObject, so it is both dropped from the list and told to
        // clean up before the base surface teardown.
        objects.forEachObject(new RemoveObjectAction());
        super.i(surfaceTexture);
    }

    @Override
    public boolean n(sn.d texture) {
        m_2.g(texture, "texture");
        return y(new a_2() {
            @Override
            protected void a() {
                // Textures backed by a null or recycled Bitmap take j.m instead of j.j, since a
                // recycled Bitmap cannot be uploaded. Both cases log the same warning.
                if (texture instanceof c_2) {
                    if (((c_2) texture).L() == null) {
                        Logger.Map.w("bitmap was already recycled and can not be added as a texture");
                        MapRenderer.this.j.m(texture);
                        return;
                    }

                    Bitmap bitmap = ((c_2) texture).L();
                    if (bitmap.isRecycled()) {
                        Logger.Map.w("bitmap was already recycled and can not be added as a texture");
                        MapRenderer.this.j.m(texture);
                        return;
                    }
                }

                MapRenderer.this.j.j(texture);
            }
        });
    }

    @Override
    protected void x() {
        I(r(), mapScene);
        b_2 scene = mapScene;
        scene.A(scene.q(), mapCamera);
        mapScene.E(0.95F, 0.95F, 0.95F, 1.0F);
        // callbacks is a plain ArrayList walked without a lock. Adding or removing a callback from
        // inside onFrameDrawn throws ConcurrentModificationException.
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            RendererCallbacks frameDrawn = (RendererCallbacks) iterator.next();
            frameDrawn.onFrameDrawn();
        }

    }

    @Override
    protected void z(long sceneTime, double deltaTime) {
        // The base update runs first. Callbacks then get the same scene time and delta.
        super.z(sceneTime, deltaTime);
        Iterator iterator = callbacks.iterator();

        while (iterator.hasNext()) {
            RendererCallbacks timeUpdated = (RendererCallbacks) iterator.next();
            timeUpdated.onTimeUpdated(sceneTime, deltaTime);
        }

    }

    /**
     * Adapter that lets forEachObject route each object through MapRenderer.removeObject.
     */
    private final class RemoveObjectAction extends oj.n_2 implements l {
        RemoveObjectAction() {
            super(1);
        }

        public final void removeObject(MapObject it) {
            m_2.g(it, "it");
            MapRenderer.this.removeObject(it);
        }

        @Override
        public Object invoke(Object o) {
            removeObject((MapObject) o);
            return v_2.a;
        }

    }
}
