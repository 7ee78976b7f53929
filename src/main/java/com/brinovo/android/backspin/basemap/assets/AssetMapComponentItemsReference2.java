package com.brinovo.android.backspin.basemap.assets;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Property reference that reads the items map of an AssetMapComponent, named "items".
 */
final class AssetMapComponentItemsReference2 extends PropertyReference0 {
    @Override
    public Object get() {
        return ((AssetMapComponent)this.e).getItems();
    }


    @Override
    public String getName() {
        return "items";
    }


    @Override
    public KDeclarationContainer f() {
        return Reflection.b(AssetMapComponent.class);
    }


    @Override
    public String i() {
        return "getItems()Ljava/util/Map;";
    }
}
