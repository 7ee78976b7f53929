/*
 * Groups QuadItems into a cluster seeded with one root item, whose marker is kept as rootMarker;
 * clusteredMarkers is a cold flow that emits the current items' markers each time it is collected.
 */
package com.brinovo.android.backspin.basemap.cluster

import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import kotlinx.coroutines.flow.flow

class ClusterItem(rootItem: QuadItem) {
    val items = mutableListOf(rootItem)
    val rootMarker = rootItem.marker
    val clusteredMarkers = flow {
        emit(items.map { it.marker })
    }

    fun addItem(item: QuadItem) {
        items.add(item)
    }

    fun removeItem(item: QuadItem) {
        items.remove(item)
    }
}
