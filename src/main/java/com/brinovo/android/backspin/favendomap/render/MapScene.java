package com.brinovo.android.backspin.favendomap.render;

import cj.v_2;

import com.brinovo.android.backspin.favendomap.base.MapObject;

import nj.l;

import oj.m_2;
import oj.n_2;

import wn.c_2;

import yn.b_2;

/**
 * The MapScene is the scene which is used by the MapRenderer in order to add
 * map objects to the rendering pipeline.
 *
 * @param renderer the MapRenderer for which this scene is used
 */
public final class MapScene extends b_2 {
    private final MapRenderer renderer;

    public MapScene(MapRenderer renderer) {
        super(renderer);
        m_2.g(renderer, "renderer");
        this.renderer = renderer;
    }

    @Override
    public void v() {
        // Calls e0() on every listed object's 3D object before the base reload.
        renderer.getObjects().forEachObject(MapScene$reload$1.INSTANCE);
        super.v();
    }

    @Override
    public void z(final long sceneTime, double deltaTime, final c_2 cam,
                  final nn.b_2 params) {
        super.z(sceneTime, deltaTime, cam, params);

        class RenderObjectAction extends n_2 implements l {
            RenderObjectAction() {
                super(1);
            }

            public final void render(MapObject it) {
                m_2.g(it, "it");
                it.getObject3D().h0(MapScene.this.A, MapScene.this.f, MapScene.this.e,
                        MapScene.this.d, params);
            }

            @Override
            public Object invoke(Object o) {
                render((MapObject) o);
                return v_2.a;
            }
        }

        // Renders from the renderer's list rather than the scene's own children, after the base
        // pass. Every listed object needs a non-null 3D object, which addObject guarantees.
        renderer.getObjects().forEachObject(new RenderObjectAction());
    }
}
