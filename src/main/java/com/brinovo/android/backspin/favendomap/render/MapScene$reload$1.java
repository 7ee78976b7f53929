package com.brinovo.android.backspin.favendomap.render;

import kotlin.Unit;

import com.brinovo.android.backspin.favendomap.base.MapObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless, so one shared INSTANCE serves every reload. Each MapObject must already have a
 * non-null 3D object.
 */
final class MapScene$reload$1 extends Lambda implements Function1 {
    public static final MapScene$reload$1 INSTANCE;

    public final void reload(MapObject it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.getObject3D().reload();
    }

    @Override
    public Object invoke(Object o) {
        this.reload((MapObject) o);
        return Unit.INSTANCE;
    }

    MapScene$reload$1() {
        super(1);
    }

    static {
        MapScene$reload$1 instance = new MapScene$reload$1();
        INSTANCE = instance;
    }
}
