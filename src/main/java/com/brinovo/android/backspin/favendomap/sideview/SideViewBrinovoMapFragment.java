package com.brinovo.android.backspin.favendomap.sideview;

import com.brinovo.android.backspin.api.BackspinSdk;
import com.brinovo.android.backspin.basemap.MapComponent;
import com.brinovo.android.backspin.basemap.assets.AssetMapComponent;
import com.brinovo.android.backspin.basemap.image.BitmapLoadedListener;
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil;
import com.brinovo.android.backspin.favendomap.BrinovoMapFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * A fragment that adds a {@link SideViewMapComponent} to the default {@link MapComponent}s when a side view JSON is
 * given, otherwise a plain {@link AssetMapComponent}. The {@link SideViewMapComponent} is configured by a
 * {@link SideViewConfig}.
 * Override {@link SideViewBrinovoMapFragment#loadSideViewImage(BitmapLoadedListener)} to load the side view image.
 * The {@link BitmapLoadedListener} receives the loaded bitmap or a failure.
 */
public abstract class SideViewBrinovoMapFragment extends BrinovoMapFragment {

	private SideViewMapComponent mapComponent;

	@Override
	protected List<MapComponent> createComponents() {

		// Adapts loadSideViewImage to a one-argument function so SideViewConfig can trigger image
		// loading on this fragment. getName, getSignature and getOwner describe that target method
		// for Kotlin reflection.
		class ImageLoaderFunction extends FunctionReference implements Function1 {
			ImageLoaderFunction(SideViewBrinovoMapFragment fragment) {
				super(1, fragment);
			}

			@Override
			public final String getName() {
				return "loadSideViewImage";
			}

			@Override
			public final String getSignature() {
				return "loadSideViewImage(Lcom/brinovo/android/backspin/basemap/image/BitmapLoadedListener;)V";
			}

			@Override
			public final KClass getOwner() {
				return Reflection.getOrCreateKotlinClass(SideViewBrinovoMapFragment.class);
			}

			public final void loadImage(BitmapLoadedListener p1) {
				Intrinsics.checkNotNullParameter(p1, "p1");
				((SideViewBrinovoMapFragment) receiver).loadSideViewImage(p1);
			}

			@Override
			public Object invoke(Object o) {
				loadImage((BitmapLoadedListener) o);
				return Unit.INSTANCE;
			}
		}

		ImageLoaderFunction imageLoader = new ImageLoaderFunction(this);
		// The side view JSON is whatever getSideViewTitle returns, so subclasses override that
		// method to turn the side view on.
		String json = getSideViewTitle();
		int backgroundColor = ThemeColorUtil.getPrimaryColor(getContext());
		int level = ThemeColorUtil.getAccentColor(getContext());
		int fillColor = ThemeColorUtil.getAccentColor(getContext());
		int strokeColor = ThemeColorUtil.getAccentColor(getContext());
		int textColor = ThemeColorUtil.getAccentColor(getContext());
		SideViewConfig config = new SideViewConfig(imageLoader, json, backgroundColor, level, fillColor, strokeColor,
			textColor);
		// Components are appended to the list the superclass returns, so that list must be
		// mutable.
		List<MapComponent> components = super.createComponents();
		AssetMapComponent assetMapComponent;

		//setting up the side view
		if (config.hasJson()) {
			mapComponent = new SideViewMapComponent(this, config);
			components.add(mapComponent);

			//only adds a side view asset map component if a user token is available
			String userToken = BackspinSdk.Assets.getUserToken();
			Intrinsics.checkNotNullExpressionValue(userToken, "BackspinSdk.Assets.getUserToken()");
			// With an empty user token no asset map component is added at all in this branch.
			if (userToken.length() > 0) {
				assetMapComponent = new SideViewAssetMapComponent(this, mapComponent);
				components.add(assetMapComponent);
			}

		} else {

			//standard asset map component
			assetMapComponent = new AssetMapComponent(this);
			components.add(assetMapComponent);

		}

		Intrinsics.checkNotNullExpressionValue(components, "components");
		return components;
	}

	/**
	 * The default returns an empty string, and createComponents uses the result as the side view
	 * JSON.
	 */
	public String getSideViewTitle() {
		return "";
	}

	/**
	 * This method MUST be implemented for the side view feature!
	 * Implement this method to load the image and pass the result to the bitmap listener.
	 *
	 * @param listener this interface provides the picture when it is successfully loaded
	 */
	public void loadSideViewImage(BitmapLoadedListener listener) {
		// The default only checks the listener and never calls it, so the side view image is never
		// delivered unless a subclass overrides this.
		Intrinsics.checkNotNullParameter(listener, "listener");
	}
}
