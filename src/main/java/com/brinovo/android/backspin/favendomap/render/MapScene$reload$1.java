package com.brinovo.android.backspin.favendomap.render;

import cj.v_2;

import com.brinovo.android.backspin.favendomap.base.MapObject;

import nj.l;

import oj.m_2;
import oj.n_2;

/**
 * Stateless, so one shared INSTANCE serves every reload. Each MapObject must already have a
 * non-null 3D object.
 */
final class MapScene$reload$1 extends n_2 implements l {
    public static final MapScene$reload$1 INSTANCE;

    public final void reload(MapObject it) {
        m_2.g(it, "it");
        it.getObject3D().e0();
    }

    @Override
    public Object invoke(Object o) {
        this.reload((MapObject) o);
        return v_2.a;
    }

    MapScene$reload$1() {
        super(1);
    }

    static {
        MapScene$reload$1 instance = new MapScene$reload$1();
        INSTANCE = instance;
    }
}
