/*
 * Shows one row per level in a scrolling list, highest level first, and marks one row as selected.
 * setLevels must run first: it rebuilds the rows, the level-to-row map and an empty indicator list
 * per level, and stores the click listener. Clicking a row only reports its level. The selection
 * changes when selectLevel is called, which shows a spinner on the row until hideProgress fades it
 * back to the number. The indicators added for each level decide which icon the row shows on its
 * left and on its right.
 */
package com.brinovo.android.backspin.basemap.view.levelswitch;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.msccruises.mscforme.R;
import com.brinovo.android.backspin.common.log.Logger;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.brinovo.android.backspin.common.utils.android.GuiUtil;
import com.brinovo.android.backspin.common.utils.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists levels and provides functions to emphasize the selected level.
 */
public class LevelSwitcherDefault extends NestedScrollView implements LevelSwitcher, View.OnClickListener
{
	/**
	 * Holder from the inflated layout into which setLevels adds one row per level and the optional
	 * spacer.
	 */
	protected LinearLayout container;
	/**
	 * Row per level, keyed by Level, so lookups rely on Level's equals and hashCode; null until
	 * setLevels runs.
	 */
	protected HashMap<Level, LevelSwitcherElementView> elementViews;
	/**
	 * Indicators per level in insertion order; replaced with empty lists on every setLevels call,
	 * so indicators added earlier are dropped.
	 */
	protected HashMap<Level, List<LevelIndicator>> indicators;
	/**
	 * Level last passed to selectLevel, or null after setLevels until one is selected.
	 */
	protected Level selectedLevel;
	protected int iconColor;
	protected int normalBackground;
	protected int selectedBackground;
	protected int normalTextColor;
	protected int selectedTextColor;
	protected LevelSwitchListener switchListener;

	/**
	 * Takes the icon colour, unselected background and unselected text colour from resources;
	 * primaryColor becomes the selected background and secondaryColor the selected text. The
	 * context is cast to Activity, so any other context throws ClassCastException.
	 */
	public LevelSwitcherDefault(Context context, int primaryColor, int secondaryColor)
	{
		this(
			context,
			(int)(GuiUtil.getScreenHeight((Activity) context) * 0.0),
			ContextCompat.getColor(context, R.color.level_switcher_button_icon),
			ContextCompat.getColor(context, R.color.level_switcher_background),
			primaryColor,
			ContextCompat.getColor(context, R.color.level_switcher_text),
			secondaryColor
		);
	}

	public LevelSwitcherDefault(
		Context context,
		@Deprecated int minimumHeight,
		int buttonIconColor,
		int normalBackgroundColor,
		int selectedBackgroundColor,
		int normalTextColor,
		int selectedTextColor)
	{
		super(context);

		// Inflation must come before initView, which finds the container among the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.level_switcher, this);

		this.iconColor = buttonIconColor;
		this.normalBackground = normalBackgroundColor;
		this.selectedBackground = selectedBackgroundColor;
		this.normalTextColor = normalTextColor;
		this.selectedTextColor = selectedTextColor;

		initView();
	}

	private void addSpacer()
	{
		// add spacer
		final int height = (int) getContext().getResources().getDimension(R.dimen.level_switcher_element_height);
		final int width = (int) getContext().getResources().getDimension(R.dimen.level_switcher_element_width);
		final View view = new View(getContext());
		view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		container.addView(view);
	}

	private boolean isContentTallerThanView()
	{
		// Before the first layout pass both heights are 0, so 0 >= 0 makes this true.
		return container.getHeight() >= getHeight();
	}

	/**
	 * Builds fresh layout params on each call, so the container is centred only while it is
	 * shorter than the scroll view; once it is as tall or taller it gets no gravity, with equal
	 * margins on every side.
	 */
	private void layoutContent()
	{
		int margin = (int) getContext().getResources().getDimension(R.dimen.level_switcher_element_margin);

		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		if (!isContentTallerThanView())
		{
			containerLayoutParams.gravity = Gravity.CENTER;
		}

		containerLayoutParams.leftMargin = margin;
		containerLayoutParams.rightMargin = margin;
		containerLayoutParams.topMargin = margin;
		containerLayoutParams.bottomMargin = margin;

		container.setLayoutParams(containerLayoutParams);
	}

	/**
	 * Requires a level that has a row from the last setLevels, since otherwise the lookup yields
	 * null. Selecting swaps the number for the spinner and scrolls to the row; deselecting
	 * restores the number and hides the spinner at once, without the fade used by hideProgress.
	 */
	protected void setLevelSelected(Level level, boolean selected)
	{
		LevelSwitcherElementView v = this.elementViews.get(level);

		if (selected)
		{
			v.setColors(this.selectedBackground, this.selectedTextColor);

			v.getLevelNumber().setVisibility(View.INVISIBLE);
			v.getProgress().setVisibility(View.VISIBLE);

			GuiUtil.scrollToView(this, v);
		}
		else
		{
			v.setColors(this.normalBackground, this.normalTextColor);

			v.getLevelNumber().setVisibility(View.VISIBLE);
			v.getProgress().setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideProgress(final Level level)
	{
		final LevelSwitcherElementView elementView = elementViews.get(level);
		// The spinner fades out over 200 ms; an alpha animation leaves no lasting effect on the
		// view, so onAnimationEnd sets it invisible to keep it hidden.
		AlphaAnimation animationProgressHide = new AlphaAnimation(1f, 0f);
		animationProgressHide.setDuration(200L);
		animationProgressHide.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				elementView.getProgress().setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});

		// The number becomes visible as its 180 ms fade-in starts, so it is on screen while the
		// spinner is still fading out.
		AlphaAnimation animationTextShow = new AlphaAnimation(0f, 1f);
		animationTextShow.setDuration(180L);
		animationTextShow.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				elementView.getLevelNumber().setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});

		// Both fades start together; the level must have a row, or elementView is null here.
		elementView.getProgress().startAnimation(animationProgressHide);
		elementView.getLevelNumber().startAnimation(animationTextShow);
	}

	/**
	 * Recomputes the left and the right icon of every row from the current indicator lists.
	 */
	protected void refreshIndicators()
	{
		for (Map.Entry<Level, LevelSwitcherElementView> entry : elementViews.entrySet())
		{
			updateElementIndicator(entry, IndicatorAlignment.LEFT);
			updateElementIndicator(entry, IndicatorAlignment.RIGHT);
		}
	}

	@Override
	public synchronized void addIndicator(LevelIndicator indicator)
	{
		// An indicator whose level has no entry from the last setLevels is logged and dropped;
		// before any setLevels call the map is null and this line throws.
		if (!indicators.containsKey(indicator.getLevel()) || indicator.getLevel() == null) {
			Logger.Map.w("could not add indicator because there was no according level found");
			return;
		}

		final List<LevelIndicator> indicatorList = indicators.get(indicator.getLevel());

		// Adding the same indicator twice stores it twice; each removeIndicator call drops one
		// occurrence.
		indicatorList.add(indicator);
		refreshIndicators();
	}

	/**
	 * Shows, in the given slot of one row, the icon of the indicator chosen from that row's
	 * indicators with the same alignment, or leaves the slot empty when there are none.
	 */
	protected synchronized void updateElementIndicator(
		Map.Entry<Level, LevelSwitcherElementView> entry,
		IndicatorAlignment alignment)
	{
		// Clearing first keeps the slot empty once the last matching indicator has been removed.
		entry
			.getValue()
			.setIcon(null, alignment);

		final List<LevelIndicator> fittingIndicators = new ArrayList<>();
		for (LevelIndicator indicator : indicators.get(entry.getKey())) {
			if (indicator.getAlignment() != alignment) {
				continue;
			}

			fittingIndicators.add(indicator);
		}

		if (fittingIndicators.isEmpty()) {
			return;
		}

		// Ascending by order; Collections.sort is stable, so equal orders keep insertion order.
		// Orders 2, 0, 1 become 0, 1, 2 before CollectionUtil.last picks the indicator to show.
		Collections.sort(fittingIndicators, new Comparator<LevelIndicator>() {
			@Override
			public int compare(LevelIndicator levelIndicator, LevelIndicator levelIndicator2) {
				return Float.compare(levelIndicator.getOrder(), levelIndicator2.getOrder());
			}
		});
		final LevelIndicator indicator = CollectionUtil.last(fittingIndicators);

		entry
			.getValue()
			.setIcon(indicator.getIcon(), indicator.getAlignment());
	}

	@Override
	public synchronized void removeIndicator(LevelIndicator indicator)
	{
		// Removing an indicator that is not in the list leaves the list unchanged, but the icons
		// are still recomputed.
		if (!indicators.containsKey(indicator.getLevel())) {
			Logger.Map.w("could not remove indicator because there was no according level found");
			return;
		}

		indicators.get(indicator.getLevel()).remove(indicator);
		refreshIndicators();
	}

	@Override
	public void setLevels(List<Level> levels, LevelSwitchListener listener)
	{
		this.switchListener = listener;

		// Sorts the caller's list in place, so it must be mutable and is left in descending order;
		// reversing the ascending sort puts the highest level in the first row.
		Collections.sort(levels, Level.COMPARATOR_LEVEL_ASCENDING);
		Collections.reverse(levels);

		// Every call starts over: old rows, the selection and all indicators are discarded.
		container.removeAllViews();
		this.selectedLevel = null;
		this.elementViews = new HashMap<>();
		this.indicators = new HashMap<>();
		for (Level level : levels)
		{
			LevelSwitcherElementView v = new LevelSwitcherElementView(getContext())
				.bind(level, this.normalBackground, this.normalTextColor);
			// Levels that are equal by equals share one map entry, the later row replacing the
			// earlier, while both rows stay in the container.
			this.elementViews.put(level, v);
			v.setOnClickListener(this);
			container.addView(v);

			this.indicators.put(level, new LinkedList<LevelIndicator>());
		}

		// Checked before the new rows are laid out, so the heights compared come from the previous
		// layout pass, both 0 on first use.
		if (isContentTallerThanView())
		{
			addSpacer();
		}

		// With zero or one level there is nothing to switch, so the whole switcher is hidden.
		this.setVisibility(this.elementViews.size() <= 1 ? View.GONE : View.VISIBLE);
	}

	protected void initView()
	{
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setBackgroundResource(R.drawable.level_switcher_background);

		// Found in the layout inflated by the constructor; the other methods add to and measure
		// this container.
		container = (LinearLayout) findViewById(R.id.level_switcher_elements);
	}

	@Override
	public void selectLevel(Level level)
	{
		// Re-evaluates centring against the current heights on each selection.
		layoutContent();

		// The previous row is reset before the field is overwritten; selecting the same level
		// again resets its row and then shows the spinner anew.
		if (this.selectedLevel != null)
		{
			setLevelSelected(this.selectedLevel, false);
		}

		this.selectedLevel = level;
		setLevelSelected(level, true);
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void onClick(View view)
	{
		// Only rows get this click listener, so the cast holds. Clicking does not change the
		// selection itself; it changes only if selectLevel is called.
		this.switchListener.onLevelSelected(((LevelSwitcherElementView)view).getLevel());
	}
}
