/*
 * One row of the level switcher: a level number, a progress spinner in the same place, and an
 * optional icon on each side. bind sets the level and resets colours and icons, setColors tints
 * every part with one colour, and setIcon fills or clears one side.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.model.navigation.Level;

/**
 * Each level switcher item represents one level in the level switcher.
 */
public class LevelSwitcherElementView extends RelativeLayout
{
	/**
	 * Level set by bind; null until then, and read back by the switcher's click handler.
	 */
	private Level level;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView levelNumberView;
	private ProgressBar progressView;

	public LevelSwitcherElementView(Context context)
	{
		// Delegates with no XML attributes, for rows created in code.
		this(context, null);
	}

	/**
	 * Inflate the view with the designated XML file.
	 */
	public LevelSwitcherElementView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);

		// Attaching to this view makes the inflated children its own, so the lookups below find
		// them.
		LayoutInflater.from(context).inflate(R.layout.level_switcher_element, this, true);

		leftIcon = (ImageView) findViewById(R.id.level_switcher_left_icon);
		// Both icons and the spinner start hidden but keep their space, since INVISIBLE is used
		// rather than GONE.
		leftIcon.setVisibility(View.INVISIBLE);

		rightIcon = (ImageView) findViewById(R.id.level_switcher_right_icon);
		rightIcon.setVisibility(View.INVISIBLE);

		levelNumberView = (TextView) findViewById(R.id.level_switcher_level_number);
		progressView = (ProgressBar)findViewById(R.id.level_switcher_progress);
		progressView.setVisibility(INVISIBLE);
	}

	/**
	 * SRC_IN keeps each icon's shape and replaces its colours with the text colour, so icons,
	 * number and spinner share one colour; returns this for chaining.
	 */
	public LevelSwitcherElementView setColors(int backgroundColor, int textColor)
	{
		this.setBackgroundColor(backgroundColor);
		leftIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
		rightIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
		levelNumberView.setTextColor(textColor);
		progressView.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);

		return this;
	}

	public LevelSwitcherElementView setIcon(Bitmap bitmap, IndicatorAlignment alignment)
	{
		final ImageView view;
		// Any alignment other than LEFT, null included, targets the right icon.
		if (alignment == IndicatorAlignment.LEFT) {
			view = leftIcon;
		} else {
			view = rightIcon;
		}

		if (bitmap == null) {
			// A null bitmap hides the slot but leaves the previous bitmap set on it.
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setImageBitmap(bitmap);
		}

		return this;
	}

	/**
	 * Bind the level to this view and update the views.
	 *
	 * @param level the level to bind to this view.
	 */
	public LevelSwitcherElementView bind(Level level, int backgroundColor, int textColor)
	{
		this.level = level;
		// String.valueOf turns the level number into the shown text, for example 5 into "5".
		levelNumberView.setText(String.valueOf(level.getLevelNumber()));

		setColors(backgroundColor, textColor);
		// Both sides are cleared, so a freshly bound row shows no icon until indicators are
		// refreshed.
		setIcon(null, IndicatorAlignment.LEFT);
		setIcon(null, IndicatorAlignment.RIGHT);

		return this;
	}

	public ImageView getLeftIcon()
	{
		return leftIcon;
	}

	public Level getLevel()
	{
		return level;
	}

	public TextView getLevelNumber()
	{
		return levelNumberView;
	}

	public ProgressBar getProgress()
	{
		return progressView;
	}

	public ImageView getRightIcon()
	{
		return rightIcon;
	}
}
