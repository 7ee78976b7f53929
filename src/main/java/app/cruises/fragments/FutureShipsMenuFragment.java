/*
 * Shows one aggregator: its title, description and banner, a media carousel and, when it has
 * children, a list of child rows. The aggregator is passed only through newInstance, and every use
 * checks it for null. The position of the last tapped row is kept in an instance field. If the
 * view is built again while this instance still exists, the enclosing NestedScrollView scrolls
 * back to that row after a short delay. The field is not written to the saved state Bundle, so a
 * new instance starts with no selection.
 */
package app.cruises.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.msc.components.NewMscSectionAdapter;
import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapters.MediaPagerAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class FutureShipsMenuFragment extends FormFragment {

    private NewMscSectionItemAggregator aggregator;
    /**
     * Null means no row has been tapped yet. Otherwise it holds the adapter position of the last
     * tap.
     */
    private Integer selectedIndex = null;

    public static FutureShipsMenuFragment newInstance(NewMscSectionItemAggregator sharedNavigationItem) {
        FutureShipsMenuFragment fragment = new FutureShipsMenuFragment();
        fragment.aggregator = sharedNavigationItem;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_future_ships_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (aggregator != null) {
            // The toolbar title is set again on every resume.
            FragmentHelper.configureToolbar(false, null, null, aggregator.getTitle(), this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (aggregator != null) {
            ((TextView) view.findViewById(R.id.title)).setText(aggregator.getTitle());
            ((TextView) view.findViewById(R.id.description)).setText(aggregator.getDescription());
            ((TextView) view.findViewById(R.id.useful_info_description)).setText(aggregator.getBanner());

            ViewPager mediaPager = view.findViewById(R.id.carousel);
            // The carousel is set up even when the aggregator has no children.
            mediaPager.setAdapter(MediaPagerAdapter.create(this, aggregator.getGraphicContext()));
            // Without children, the list gets no layout manager or adapter, and no scroll is
            // restored.
            if (aggregator.getChildren() != null) {
                RecyclerView mRecyclerView = view.findViewById(android.R.id.list);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                // The tapped position is stored before the base click handling runs, so it is
                // recorded whatever that handling then does.
                mRecyclerView.setAdapter(new NewMscSectionAdapter(aggregator.getChildren(), this) {
                    @Override
                    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
                        selectedIndex = position;
                        super.onItemClick(holder, v, position);
                    }

                    @Override
                    public int getItemViewType(int position) {
                        // Every child row uses the same layout, whatever its position.
                        return R.layout.adapter_future_cruises_menu;
                    }
                });

                // Scrolling only happens when a row was tapped before this view was created.
                if (selectedIndex != null) {
                    NestedScrollView scrollView = view.findViewById(R.id.scrollView);
                    if (scrollView != null) {
                        // The 200 ms delay gives the list a chance to lay out its rows first,
                        // because the row lookup finds only rows that are laid out.
                        mRecyclerView.postDelayed(() -> scrollToSelected(mRecyclerView, scrollView), 200);
                    }
                }
            }
        }
    }

    /**
     * Runs from the posted callback and reads selectedIndex as it is at that moment, not as it was
     * when the callback was posted.
     */
    private void scrollToSelected(RecyclerView mRecyclerView, NestedScrollView scrollView) {
        // The target y is the list's offset in the scroll content plus the row's offset in the
        // list. For example, a list at 400 px and a row at 250 px give 650. The row is looked up
        // by adapter position, and nothing scrolls if it is not laid out.
        View row = mRecyclerView.getLayoutManager().findViewByPosition(selectedIndex);
        if (row != null) {
            scrollView.smoothScrollTo(0, (int) (mRecyclerView.getY() + row.getY()));
        }
    }
}
