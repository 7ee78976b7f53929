package com.brinovo.android.backspin.basemap.assets;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Property reference returning the items map of an AssetMapComponent, under the name "items".
 */
final class AssetMapComponentItemsReference4 extends PropertyReference0 {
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
