/*
 * Gives reflective access to AssetMapComponent's items property. The get method calls getItems on
 * the receiver, and the name, owner class and JVM signature describe that getter for Kotlin
 * reflection.
 */
package com.brinovo.android.backspin.basemap.assets;

import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class AssetMapComponentItemsReference2 extends PropertyReference0 {
    @Override
    public Object get() {
        return ((AssetMapComponent)this.receiver).getItems();
    }


    @Override
    public String getName() {
        return "items";
    }


    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AssetMapComponent.class);
    }


    @Override
    public String getSignature() {
        return "getItems()Ljava/util/Map;";
    }
}
