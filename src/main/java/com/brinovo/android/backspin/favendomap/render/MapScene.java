/*
 * MapScene draws the renderer's map objects on top of Rajawali's normal scene. render() first
 * draws the regular scene, then renders each map object's 3D object with the scene's camera and
 * matrices. reload() reloads every map object's 3D object before the superclass reload. Both walk
 * the list from renderer.getObjects() through small Kotlin Function1 adapters.
 */
package com.brinovo.android.backspin.favendomap.render;

import kotlin.Unit;

import com.brinovo.android.backspin.favendomap.base.MapObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.rajawali3d.renderer.RenderTarget;

import org.rajawali3d.scene.Scene;

/**
 * The MapScene is the scene which is used by the MapRenderer in order to add
 * map objects to the rendering pipeline.
 *
 * @param renderer the MapRenderer for which this scene is used
 */
public final class MapScene extends Scene {
    private final MapRenderer renderer;

    public MapScene(MapRenderer renderer) {
        super(renderer);
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        this.renderer = renderer;
    }

    @Override
    public void reload() {
        // Map objects are not ordinary scene children, so their 3D objects are reloaded here
        // before the scene's own reload.
        renderer.getObjects().forEachObject(ReloadObjectAction.INSTANCE);
        super.reload();
    }

    @Override
    public void render(final long sceneTime, double deltaTime, final RenderTarget cam,
                  final org.rajawali3d.materials.Material params) {
        // Map objects are drawn after the regular scene, reusing the scene's mCamera and its
        // view-projection, projection and view matrix fields, and passing the given material
        // through.
        super.render(sceneTime, deltaTime, cam, params);

        // A local class so it can capture params; a new instance is made on every frame.
        class RenderObjectAction extends Lambda implements Function1 {
            RenderObjectAction() {
                super(1);
            }

            public final void render(MapObject it) {
                Intrinsics.checkNotNullParameter(it, "it");
                it.getObject3D().render(MapScene.this.mCamera, MapScene.this.mVPMatrix, MapScene.this.mPMatrix,
                        MapScene.this.mVMatrix, params);
            }

            @Override
            public Object invoke(Object o) {
                render((MapObject) o);
                return Unit.INSTANCE;
            }
        }

        // The order of forEachObject over the z-index list decides the draw order.
        renderer.getObjects().forEachObject(new RenderObjectAction());
    }

    /**
     * Holds no state, so one shared INSTANCE serves every reload.
     */
    static final class ReloadObjectAction extends Lambda implements Function1 {
        public static final ReloadObjectAction INSTANCE;

        public final void reload(MapObject it) {
            Intrinsics.checkNotNullParameter(it, "it");
            it.getObject3D().reload();
        }

        @Override
        public Object invoke(Object o) {
            this.reload((MapObject) o);
            return Unit.INSTANCE;
        }

        ReloadObjectAction() {
            super(1);
        }

        static {
            ReloadObjectAction instance = new ReloadObjectAction();
            INSTANCE = instance;
        }
    }
}
