package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.brinovo.android.backspin.basemap.BaseMapFragment;
import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.BitmapUtil;

/**
 * An indicator attaches an icon to a certain level. The icon is shown next to the level in the switcher.
 * <p>
 * The indicator uses the default alignment and order unless they are set on the builder.
 */
public final class LevelIndicator
{
	/**
	 * Defaults to the fragment's nearest level. Unless the level was passed to the switcher's
	 * setLevels, addIndicator logs a warning and drops the indicator.
	 */
	private Level level;
	private Bitmap icon;
	private IndicatorAlignment alignment;
	/**
	 * Among indicators on the same level and side, only the one with the highest order is shown.
	 */
	private float order;

	/**
	 * Create indicators using the builder.
	 */
	private LevelIndicator()
	{
	}

	public IndicatorAlignment getAlignment()
	{
		return alignment;
	}

	public Bitmap getIcon()
	{
		return icon;
	}

	public Level getLevel()
	{
		return level;
	}

	public float getOrder()
	{
		return order;
	}

	public static class Builder
	{
		private BaseMapFragment fragment;
		private LevelIndicator indicator;

		public Builder(BaseMapFragment fragment)
		{
			this.fragment = fragment;
			indicator = new LevelIndicator();

			// set defaults
			setLevel(fragment.getCurrentLevel());
			// The default icon is decoded right away, even if setIcon or setIconRes replaces it
			// later.
			setIconRes(R.drawable.ic_level_indicator);
			setAlignment(IndicatorAlignment.LEFT);
			setOrder(0f);
		}

		/**
		 * Applies all changes to the indicator and adds it to the {@link LevelSwitcher} by calling
		 * {@link LevelSwitcher#addIndicator(LevelIndicator)}.
		 *
		 * @return the newly built indicator.
		 */
		public LevelIndicator build()
		{
			// Every call adds the indicator to the switcher again. If the level is unknown, the
			// indicator is still returned but is never shown.
			fragment.getLevelSwitcher().addIndicator(indicator);
			return indicator;
		}

		/**
		 * Sets the indicator alignment. Defaults to {@link IndicatorAlignment#LEFT}.
		 *
		 * @param alignment the alignment of the indicator.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setAlignment(IndicatorAlignment alignment)
		{
			indicator.alignment = alignment;
			return this;
		}

		/**
		 * Sets the icon to be shown on the {@link LevelSwitcher}. Defaults to
		 * {@link BitmapUtil#fromDrawable(android.content.Context, int)} using {@link R.drawable#m}.
		 *
		 * @param icon the icon to be shown at the level selection.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setIcon(Bitmap icon)
		{
			indicator.icon = icon;
			return this;
		}

		/**
		 * Sets the icon to be shown on the {@link LevelSwitcher}. Defaults to
		 * {@link BitmapUtil#fromDrawable(android.content.Context, int)} using {@link R.drawable#m}.
		 *
		 * @param iconRes the icon resource to be shown at the level selection.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setIconRes(@DrawableRes int iconRes)
		{
			indicator.icon = BitmapUtil.fromDrawable(fragment.getContext(), iconRes);
			return this;
		}

		/**
		 * Sets the level by the level number.
		 *
		 * @param levelNumber the level number of the indicator.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setLevelNumber(int levelNumber)
		{
			// Whichever of setLevelNumber and setLevel is called last decides the level.
			indicator.level = fragment.findLevel(levelNumber);
			return this;
		}

		/**
		 * Sets the level. Overrides {@link #setLevelNumber(int)}.
		 *
		 * @param level the level of the indicator.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setLevel(Level level)
		{
			indicator.level = level;
			return this;
		}

		/**
		 * Sets the order. The order is used for a comparable ordering of the indicators to properly
		 * select the icon to be shown at a level.
		 *
		 * @param order the order of the indicator.
		 * @return this builder to be able to chain calls.
		 */
		public Builder setOrder(float order)
		{
			// Equal orders are resolved by a stable sort that keeps the last match, so the
			// indicator added latest wins a tie.
			indicator.order = order;
			return this;
		}
	}
}
