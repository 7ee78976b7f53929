/*
 * A list fragment built from one shared aggregator item. It supplies only its own layout; listing
 * and binding come from AggregatorListFragment, which receives the aggregator through
 * setAggregator.
 */
package app.cruises.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.mscsection.AggregatorListFragment;

import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.msccruises.mscforme.R;

public class FutureCruisesListFragment extends AggregatorListFragment {

    public static FutureCruisesListFragment newInstance(NewMscSectionItemAggregator sharedNavigationItem) {
        FutureCruisesListFragment fragment = new FutureCruisesListFragment();
        // The aggregator is set before the instance is returned, so it is already in place before
        // any caller can attach the fragment.
        fragment.setAggregator(sharedNavigationItem);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_future_cruises_list, container, false);
    }
}
