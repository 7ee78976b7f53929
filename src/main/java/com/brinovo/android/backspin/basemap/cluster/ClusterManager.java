/*
 * Runs clustering for the map fragment and tracks which markers stay visible. Markers enter the
 * ClusterAlgorithm through addMarker. updateClusters skips a run when the camera's zoom, bearing
 * and tilt are unchanged; otherwise clusterForCamera clusters at the new zoom, keeps only each
 * cluster's root marker in the visible list and asks the fragment to update visibility.
 * reclusterMarkers and clear empty that list, which isMarkerVisible treats as everything visible.
 */
package com.brinovo.android.backspin.basemap.cluster;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

public final class ClusterManager {

    private final BaseMapFragment mapFragment;
    private final ClusterAlgorithm clusterAlgorithm;
    private final List<IndoorMarker> markers;
    private CameraState cameraState;
    private long lastClusterTime;

    public ClusterManager(BaseMapFragment mapFragment) {
        Intrinsics.checkNotNullParameter(mapFragment, "mapFragment");
        this.mapFragment = mapFragment;
        this.clusterAlgorithm = new ClusterAlgorithm(this.mapFragment);
        this.markers = new ArrayList<>();
        // With an all-zero starting state, updateClusters skips a first camera that has zero zoom,
        // bearing and tilt.
        this.cameraState = new CameraState(0.0F, 0.0F, 0.0F, new LatLng(0.0D, 0.0D));
    }

    public final void addMarker(IndoorMarker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        this.clusterAlgorithm.addMarker(marker);
    }

    /**
     * Each cluster root becomes visible; a size-fixed root gets its zoom factor set to the
     * cluster's item count, and the fragment refreshes it only when that count changed.
     */
    private void addClusterItem(ClusterItem clusterItem) {
        markers.add(clusterItem.getRootMarker());
            if (clusterItem.getRootMarker().isSizeFixed()) {
                int zoomFactor = clusterItem.getItems().size();
                if (clusterItem.getRootMarker().getZoomFactor() != zoomFactor) {
                    clusterItem.getRootMarker().setZoomFactor(zoomFactor);
                    mapFragment.refreshMarkers(clusterItem.getRootMarker());
                }
            }
        }

    /**
     * Undoes clustering: every fragment marker still held by the algorithm is reset to zoom factor
     * 1, then the algorithm is emptied, so markers must be added again before the next clustering
     * run.
     */
    public final void reclusterMarkers() {
        this.markers.clear();

        Iterator<IndoorMarker> iterator = this.mapFragment.getMarkers().iterator();

        while(iterator.hasNext()) {
            IndoorMarker marker = iterator.next();
            Intrinsics.checkNotNullExpressionValue(marker, "it");
            this.showMarker(marker);
        }

        this.clusterAlgorithm.clear();
        this.mapFragment.updateMarkerVisibility();
    }

    public final void clusterForCamera(final CameraState camera) {
        Intrinsics.checkNotNullParameter(camera, "camera");
        // Sorting first lets clustersForZoom keep the marker comparator order within each z-index
        // group.
        this.clusterAlgorithm.sortItems();
        this.cameraState = new CameraState(camera.getZoom(), camera.getBearing(), camera.getTilt(), camera.getTarget());
        Set<ClusterItem> clusters = this.clusterAlgorithm.clustersForZoom(this.cameraState.getZoom());
        this.markers.clear();
        Iterator<ClusterItem> iterator = clusters.iterator();

        while (iterator.hasNext()) {
            ClusterItem clusterItem = iterator.next();
            this.addClusterItem(clusterItem);
        }
        this.mapFragment.updateMarkerVisibility();
    }

    /**
     * Drops a marker that left the map from the clustering result and the quad tree.
     */
    public final void removeMarker(IndoorMarker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        this.markers.remove(marker);
        this.clusterAlgorithm.removeMarker(marker);
    }

    public final void clear() {
        this.markers.clear();
        this.clusterAlgorithm.clear();
    }

    public final boolean isMarkerVisible(IndoorMarker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        // An empty list, as before the first clustering or after clear or reclusterMarkers, means
        // no clustering applies and every marker is visible.
        return  this.markers.isEmpty() || this.markers.contains(marker);
    }

    public final void updateClusters(CameraState camera) {
        Intrinsics.checkNotNullParameter(camera, "camera");
        long currentTimeMillis = System.currentTimeMillis();
        // The interval is in milliseconds; at the current value of 0, this skips only when the
        // clock reads earlier than the last run.
        if (currentTimeMillis - this.lastClusterTime < ClusteringKt.getMinInterval()) {
            Logger.Map.d("skip clustering because max interval not reached");
        } else if (this.cameraState.getZoom() == camera.getZoom() && this.cameraState.getBearing() == camera.getBearing() && this.cameraState.getTilt() == camera.getTilt()) {
            Logger.Map.d("skip clustering because camera was not changed");
        } else {
            this.lastClusterTime = currentTimeMillis;
            this.clusterForCamera(camera);
        }
    }

    public final void showMarker(IndoorMarker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        // Only a marker the quad tree actually held is reset to zoom factor 1 and refreshed.
        if (this.clusterAlgorithm.removeMarker(marker)) {
            marker.setZoomFactor(1);
            mapFragment.refreshMarkers(marker);
        }
    }
}
