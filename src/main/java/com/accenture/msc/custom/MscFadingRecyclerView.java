/*
 * Wraps a RecyclerView from an inflated layout and shows or hides two edge shadow views depending
 * on whether the first and last items are fully visible. The shadow pair is chosen from the layout
 * manager's orientation (top/bottom for vertical, left/right otherwise) and is looked up lazily
 * when still unset. Visibility is recomputed right after setAdapter and on every scroll, and the
 * cached isAtTop/isAtBottom flags make scroll updates touch a shadow only when its state flips.
 * Both update paths cast the layout manager to LinearLayoutManager.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

/**
 * Scrollable View which include a Recyclerview and related manager to manage upside and downside fading images
 */
public class MscFadingRecyclerView extends FrameLayout {

	/**
	 * Null means "not yet computed", which forces the first scroll update to set the shadow
	 * visibility whatever the flag would be.
	 */
	private Boolean isAtBottom = null;
	private Boolean isAtTop = null;
	private View bottomShadow;
	private RecyclerView recyclerView;
	private View topShadow;

	public MscFadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Without a layout manager the shadows stay unresolved; the scroll and adapter paths retry
	 * when either shadow is still null.
	 */
	private void updateShadows() {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (layoutManager == null) {
			return;
		}

		boolean verticalScroll = layoutManager.canScrollVertically();
		if (verticalScroll) {
			topShadow = findViewById(R.id.upbar_shadow);
			bottomShadow = findViewById(R.id.buttonbar_shadow);
		} else {
			topShadow = findViewById(R.id.leftbar_shadow);
			bottomShadow = findViewById(R.id.rightbar_shadow);
		}
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	void init() {

		final LayoutInflater inflater = LayoutInflater.from(getContext());

		inflater.inflate(R.layout.msc_fading_recycler_view, this, true);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				boolean firstItemVisible;
				boolean lastItemVisible;

				if (topShadow == null || bottomShadow == null) {
					updateShadows();
				}

				// Only a fully visible item counts; a partly visible first item keeps the top
				// shadow shown.
				if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
					firstItemVisible = true;
				} else {
					firstItemVisible = false;
				}

				// With ten items, the bottom counts as reached when position 9 is completely
				// visible. With an empty adapter, count minus one is -1, which matches the
				// no-position result.
				if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
					lastItemVisible = true;
				} else {
					lastItemVisible = false;
				}

				// Toggles a shadow only on change; at an edge the shadow is hidden, elsewhere it
				// is shown.
				if (isAtTop == null || isAtTop != firstItemVisible) {
					isAtTop = firstItemVisible;
					topShadow.setVisibility(isAtTop ? GONE : VISIBLE);
				}
				if (isAtBottom == null || isAtBottom != lastItemVisible) {
					isAtBottom = lastItemVisible;
					bottomShadow.setVisibility(isAtBottom ? GONE : VISIBLE);
				}

				Logger2.warnWithTag("FadingRec", "onScrolled, firstVisible: " + isAtTop + ", lastVisible = " + isAtBottom);

			}
		});
		// A vertical linear manager by default, so the top and bottom shadows are chosen unless
		// the caller installs a horizontal one.
		setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
	}

	public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);

		try {
			if (topShadow == null || bottomShadow == null) {
				updateShadows();
			}

			boolean firstComplete;
			boolean lastComplete;

			// Adapting fading images visibility according to the item shown and scrolling feature enabled/disabled
			firstComplete = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
			// Failures here, such as a non-linear layout manager or a null adapter, are caught and
			// logged, leaving the shadows unchanged.
			lastComplete = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;

			isAtTop = firstComplete;
			isAtBottom = lastComplete;

			topShadow.setVisibility(firstComplete ? GONE : VISIBLE);
			bottomShadow.setVisibility(lastComplete ? GONE : VISIBLE);

			Logger2.warnWithTag("FadingRec", "on set adapter, firstVisible: " + isAtTop + ", lastVisible = " + isAtBottom);

		} catch (Exception e) {
			Logger2.errorWithTag("FadingRecycler", "Exception: ", e);
		}
	}

	public void setLayoutManager(@NonNull RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
		// Picks the shadow pair again so that a change of orientation switches between the
		// vertical and horizontal shadows.
		updateShadows();
	}

}
