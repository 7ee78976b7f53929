/*
 * Shows a side view of a ship next to the indoor map and keeps the two in step. When the
 * fragment's view is created, the side view is put into its container, the top bar, route line and
 * markers are styled from the config, and the config's image loader is asked for the ship image.
 * After that image arrives with non-empty JSON, a SideViewProjection is built that maps indoor
 * locations to side-view points and side-view points back to camera positions. Camera updates
 * resize the top bar, top bar changes move the map camera, and location updates move the position
 * marker, each only once the projection exists.
 */
package com.brinovo.android.backspin.favendomap.sideview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.brinovo.android.backspin.basemap.MapComponent;
import com.brinovo.android.backspin.basemap.camera.CameraPosition;
import com.brinovo.android.backspin.basemap.camera.CameraUpdateListener;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.basemap.marker.PositionMarkerDefault;
import com.brinovo.android.backspin.basemap.path.IndoorPath;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.position.IndoorLocation;
import com.brinovo.android.backspin.common.model.position.LatLng;
import com.brinovo.android.backspin.common.model.position.Point;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.favendomap.BrinovoMapFragment;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.position.model.Position;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link MapComponent} visualizing a {@link SideView} including its side view for ships, for example in an ocean liner.
 */
public final class SideViewMapComponent extends MapComponent {

	/**
	 * Configuration for this map component.
	 */
	private final SideViewConfig config;
	/**
	 * Container holding the side view stack.
	 */
	public ViewGroup sideViewContainer;
	/**
	 * Fragment hosting this component.
	 */
	private final BrinovoMapFragment brinovoMapFragment;
	/**
	 * Side view containing all layers.
	 */
	private final SideView sideView;
	/**
	 * Ship view of the side view.
	 */
	private final ShipView shipView;
	/**
	 * The current side view projection.
	 */

	private SideViewProjection projection;
	/**
	 * Listener forwarding camera updates to this component.
	 */
	private final CameraUpdateListener cameraUpdateListener = new CameraUpdateListener() {
		@Override
		public final void onUpdate(int reason) {
			// This listener is a field so that the exact same instance can be removed and added
			// again around the camera move that a top bar change triggers.
			SideViewMapComponent.this.onCameraUpdate(reason);
		}
	};

	public SideViewMapComponent(BrinovoMapFragment brinovoMapFragment, SideViewConfig config) {
		super(brinovoMapFragment);
		Intrinsics.checkNotNullParameter(brinovoMapFragment, "brinovoMapFragment");
		Intrinsics.checkNotNullParameter(config, "config");

		this.brinovoMapFragment = brinovoMapFragment;
		this.config = config;
		// The ship view is taken from the new SideView once and cached, so every later styling and
		// marker call goes to the same child view.
		this.sideView = new SideView(this.getContext());

		ShipView shipView = this.sideView.getShipView();
		Intrinsics.checkNotNullExpressionValue(shipView, "sideView.shipView");
		this.shipView = shipView;

	}

	public SideViewConfig getConfig() {
		return this.config;
	}

	public BrinovoMapFragment getBrinovoMapFragment() {
		return this.brinovoMapFragment;
	}

	public SideViewProjection getProjection() {
		return this.projection;
	}

	public ShipView getShipView() {
		return this.shipView;
	}

	public SideView getSideView() {
		return this.sideView;
	}

	/**
	 * This is set only from the image-load callback in onViewCreated. Until then it stays null,
	 * and the camera, location and destroy handlers skip all projection work.
	 */
	public void setProjection(SideViewProjection point) {
		this.projection = point;
	}

	@Override
	public void onCameraUpdate(int reason) {
		super.onCameraUpdate(reason);
		// Both checks are needed: a null projection means the ship image has not been loaded yet.
		// The top bar then takes the projection's view bounds, so the bar follows whatever part of
		// the ship the map camera shows.
		if (this.projection != null && this.getFragment().isMapReady()) {
			this.sideView.getTopBar().setTopBarRect(this.projection.getViewBounds());
		}

	}

	@Override
	public void onViewCreated(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view);

		// The container must exist in the fragment's layout, because the null check on the next
		// line throws if the id is not found.
		View container = view.findViewById(R.id.sideViewContainer);
		Intrinsics.checkNotNullExpressionValue(container, "view.findViewById(R.id.sideViewContainer)");
		this.sideViewContainer = (ViewGroup) container;
		if (this.sideViewContainer == null) {
			Intrinsics.throwUninitializedPropertyAccessException("sideViewContainer");
		}

		this.sideViewContainer.setVisibility(View.VISIBLE);
		if (this.sideViewContainer == null) {
			Intrinsics.throwUninitializedPropertyAccessException("sideViewContainer");
		}

		// The container's background comes from the config's level value, which the fragment fills
		// from the theme accent colour.
		this.sideViewContainer.setBackgroundColor(this.config.getLevel());
		if (this.sideViewContainer == null) {
			Intrinsics.throwUninitializedPropertyAccessException("sideViewContainer");
		}
		this.sideViewContainer.addView(this.sideView);
		//side view stack
		this.sideView.getTopBar().setTopBarColorNoRes(this.config.getFillColor());
		this.sideView.getTopBar().setTopBarHeight(6);
		this.shipView.setPolylineColor(this.config.getStrokeColor());
		this.shipView.setPolylineWidth(10.0F);
		//drawable for destination marker
		Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.destination_marker);
		if (drawable == null) Intrinsics.throwNpe();
		Bitmap bitmap;
		bitmap = BitmapUtil.drawableToBitmap(drawable);
		// The destination marker drawable is turned into a bitmap and tinted with the config's
		// background colour before the ship view gets it.
		Bitmap markerBitmap = BitmapUtil.tintBitmap(bitmap, this.config.getBackgroundColor());
		this.shipView.setDestinationMarkerBitmap(markerBitmap);
		this.shipView.setDestinationMarkerAnchorY(1.0F);
		this.shipView.setDestinationMarkerAnchorX(0.25F);

		// This Position at latitude and longitude 0 is built only so that PositionMarkerDefault
		// can render a 28 dp marker bitmap in the config's text colour. Where that bitmap appears
		// on the side view is set later by updatePositionMarker.
		PositionMarkerDefault position = new PositionMarkerDefault(new Position(null,
				new LatLng(0.0, 0.0), 0, 0L, 0.0, null), GuiUtil.dpToPx(this.getContext(), 28), this.config.getTextColor());
		// If rendering fails, nothing happens, and the ship view gets no position marker bitmap
		// from this call.
		position.render(getFragment(), new BitmapLoadedListener() {

			@Override
			public void onLoadFailed() {}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				Intrinsics.checkNotNullParameter(bitmap, "bitmap");
				getShipView().setPositionMarkerBitmap(bitmap);
			}
		});
		// The loader is a one-argument function that takes this listener. In the fragment it
		// forwards to loadSideViewImage, which must call one of the two callbacks.
		this.config.getImageLoader().invoke( new BitmapLoadedListener() {

			@Override
			public void onLoadFailed() {
				Logger.Map.e("side view image could not be loaded");
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				Intrinsics.checkNotNullParameter(bitmap, "bitmap");
				getShipView().setImageBitmap(bitmap);
				//the projection needs the laid out size of the ship view
				if (!(getConfig().getJson().length() == 0)) {
					getShipView().post(new Runnable() {
						@Override
						public final void run() {
							setProjection(new SideViewProjection(getBrinovoMapFragment(), getConfig()
									.getJson(), getShipView().getWidth(), getShipView().getHeight(),
								bitmap.getWidth(), bitmap.getHeight()));
							// move indoor camera to top bar (ship view center)
							getSideView().getTopBar()
								.addOnTopBarChangeListener(new TopBar.OnTopBarChangeListener() {
									@Override
									public final void onTopBarChanged(TopBar topBar, float start, float stop) {

										if (getFragment().isFollowMode() || getFragment().isFollowRotateMode()) {
											getFragment().disableFollowMode();
										}

										if (getProjection() != null) {
											// The x value is the top bar centre, and the y value
											// comes from projecting the current camera location,
											// so only the horizontal position changes. For
											// example, a bar centre of 300 with a camera location
											// that projects to (120, 80) gives the point (300,
											// 80).
											Point point = new Point(0.0, 0.0);
											Intrinsics.checkNotNullExpressionValue(topBar, "topBar");
											point.setX(topBar.getCenter());
											SideViewProjection sideViewProjection = getProjection();
											if (sideViewProjection == null) {
												Intrinsics.throwNpe();
											}
											IndoorLocation indoorLocation = getFragment()
												.getCameraLocation();
											Intrinsics.checkNotNullExpressionValue(indoorLocation, "mapFragment.cameraLocation");
											point.setY(sideViewProjection.toPoint(indoorLocation).getY());
											CameraPosition.Builder builder = CameraPosition.builder();
											SideViewProjection cameraProjection = getProjection();
											if (cameraProjection == null) {
												Intrinsics.throwNpe();
											}
											// Only the LatLng of the projected camera target is
											// kept. The level number comes from the fragment's
											// current level, so moving the bar never changes the
											// floor.
											IndoorLocation cameraTarget = cameraProjection.getCameraPosition(point).target;
											Intrinsics.checkNotNullExpressionValue(cameraTarget, "projection!!.getCameraPo…eViewPoint(point).mTarget");
											LatLng position = cameraTarget.getLatLng();
											int levelNumber = getFragment().getCurrentLevelNumber();
											CameraPosition target = builder.setTarget(new IndoorLocation(position, levelNumber))
												.build();

											// The component's listener is unregistered while the
											// camera moves and registered again afterwards, so the
											// update caused by this move is not passed to
											// onCameraUpdate while the move runs.
											getFragment().removeCameraUpdateListener(SideViewMapComponent.this.cameraUpdateListener);
											getFragment().moveCamera(2, target);
											getFragment().addCameraUpdateListener(SideViewMapComponent.this.cameraUpdateListener);
										}

									}
								});
						}
					});
				}
			}
		});
	}

	/**
	 * Detaches the side view from its container. Nothing is detached if onViewCreated has not set
	 * sideViewContainer.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (this.sideViewContainer == null) {
			return;
		}

		// Android's addView throws if a child already has a parent, so detaching here lets a later
		// onViewCreated add this same SideView again.
		this.sideViewContainer.removeView(this.sideView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This expects onViewCreated to have run, because sideViewContainer is used here without a
		// null check.
		this.sideViewContainer.removeView(this.sideView);
		if (this.projection != null) {

			//create list to draw the map component
			IndoorPath path = this.getFragment().getNavigationPath();
			Intrinsics.checkNotNullExpressionValue(path, "mapFragment.navigationRouteIndoorPath");
			List<IndoorLocation> indoorLocations = path.getLocations();
			Intrinsics.checkNotNullExpressionValue(indoorLocations, "mapFragment.navigationRo…ndoorPath.indoorLocations");
			// The list is presized to the number of path locations. Each location is projected to
			// one point, so a path of three locations gives a three-point polyline in the same
			// order.
			ArrayList<Point> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indoorLocations, 10));

			for (IndoorLocation it : indoorLocations) {
				SideViewProjection sideViewProjection = this.projection;
				if (sideViewProjection == null) {
					Intrinsics.throwNpe();
				}

				Intrinsics.checkNotNullExpressionValue(it, "it");
				points.add(sideViewProjection.toPoint(it));
			}

			this.shipView.setPolyline(new SideViewPolyline(points));
		}
	}

	@Override
	public void onFloorChanged() {
		super.onFloorChanged();
		// A floor change removes the drawn route line, and the next onDestroyView with a
		// projection builds it again.
		this.shipView.clearPolyline();
	}

	@Override
	public void onIndoorLocationUpdate() {
		super.onIndoorLocationUpdate();
		if (this.projection != null) {
			Position position = this.getFragment().getCurrentPosition();
			// When a projection exists, the fragment must have a current position, or this throws.
			// For example, if the location projects to (210, 95), the marker is placed at x 210, y
			// 95.
			if (position == null) Intrinsics.throwNpe();
			IndoorLocation locs = position.getIndoorLocation();

			ShipView view = this.shipView;
			Point point = this.projection.toPoint(locs);
			view.updatePositionMarker(point.getX(), point.getY());
		}
	}
}
