package com.brinovo.android.backspin.basemap;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener;
import com.brinovo.android.backspin.basemap.marker.IndoorMarker;
import com.brinovo.android.backspin.common.model.position.LatLng;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for all map components.
 */
public class MapComponent {

  /**
   * The map fragment that has this component.
   */
  @NotNull
  private final BaseMapFragment fragment;

  /**
   * The context of current fragment.
   */
  @NotNull
  private final Context context;

  /**
   * The activity that has the map fragment.
   */
  @NotNull
  private final FragmentActivity activity;

  /**
   * Held in a field so that detachCameraListener removes the same instance that
   * attachCameraListener added.
   */
  private final CameraUpdateListener cameraUpdateListener = this::onCameraUpdate;

  /**
   * @param mapFragment the map fragment (must be provided).
   */
  public MapComponent(@NotNull BaseMapFragment mapFragment) {
    // Fails fast with a NullPointerException when the fragment has no context or activity. A
    // component can therefore only be created once the fragment is attached.
    this.fragment = mapFragment;
    Context context = mapFragment.getContext();
    if (context == null) {
      throw new NullPointerException();
    }
    this.context = context;
    FragmentActivity activity = mapFragment.getActivity();
    if (activity == null) {
      throw new NullPointerException();
    }
    this.activity = activity;
  }

  public final Context getContext() {
    return context;
  }

  public final BaseMapFragment getFragment() {
    return fragment;
  }

  /**
   * All hooks below do nothing by default. Subclasses override only the ones they need.
   */
  public void onStart() {
  }

  public void onDestroy() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onDestroyView() {
  }

  public void onFragmentReady() {
  }

  public void onFloorChanged() {
  }

  public void onIndoorLocationUpdate() {
  }

  public void onNavigationStart() {
  }

  public void onNavigationStarted() {
  }

  public void onNavigationFinished() {
  }

  public void onStopNavigation() {
  }

  public void onStopNavigationClick() {
  }

  public void onRouteCalculated() {
  }

  public void onRouteFailed() {
  }

  public void onLevelSwitchStarted() {
  }

  public void onMapLoaded() {
  }

  public void onConfigure(@NotNull MapConfig config) {
  }

  /**
   * @param menu     the menu reference
   * @param inflater used to inflate the menu XML
   */
  public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
  }

  public void onPostResume() {
  }

  public void onLowMemory() {
  }

  /**
   * Returning false leaves the item unhandled, as with Android's own onOptionsItemSelected.
   */
  public boolean onOptionsItemSelected(@NotNull MenuItem item) {
    return false;
  }

  public void onPreDraw() {
  }

  /**
   * Registers a camera update listener on the fragment that calls {@link #onCameraUpdate(int)}.
   */
  public void attachCameraListener() {
    final BaseMapFragment fragment = this.fragment;
    // onCameraUpdate receives calls only after this has run. Pair it with detachCameraListener.
    fragment.addCameraUpdateListener(cameraUpdateListener);
  }

  @SuppressWarnings("KDocMissingDocumentation")
  public void onCameraUpdate(int reason) {
  }

  /**
   * Removes a camera update listener that calls {@link #onCameraUpdate(int)} from the fragment.
   */
  public void detachCameraListener() {
    final BaseMapFragment fragment = this.fragment;
    fragment.removeCameraUpdateListener(cameraUpdateListener);
  }

  /**
   * The boolean hooks return false by default, reporting the event as not handled.
   */
  public boolean onMarkerTap(IndoorMarker marker) {
    return false;
  }

  public boolean onCardClick(IndoorMarker marker) {
    return false;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * @param latLng the selected point.
   */
  public boolean onMapClick(@NotNull LatLng latLng) {
    return false;
  }

  /**
   * @param latLng the selected point.
   */
  public void onMapLongClick(@NotNull LatLng latLng) {
  }

  /**
   * @param view current view.
   */
  public void onViewCreated(@NotNull View view) {
  }

  public void onCreate() {
  }

  /**
   * @param selectedMarker the indoor marker that has been selected.
   */
  public boolean onMarkerSelected(@NotNull IndoorMarker selectedMarker) {
    return false;
  }

  public boolean onBackPressed() {
    return false;
  }
}
