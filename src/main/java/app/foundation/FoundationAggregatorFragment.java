/*
 * Shows a list of foundation entries by reusing the aggregator list fragment with its own layout.
 * The factory hands the aggregator to the base class before the fragment is shown.
 */
package app.foundation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.msc.model.NewMscSection.NewMscSectionItemAggregator;
import com.msccruises.mscforme.R;

import app.ui.mscsection.AggregatorListFragment;

/**
 * The list of the MSC Foundation projects.
 */
public class FoundationAggregatorFragment extends AggregatorListFragment {

    public static FoundationAggregatorFragment newInstance(NewMscSectionItemAggregator aggregator) {
        FoundationAggregatorFragment fragment = new FoundationAggregatorFragment();
        // The aggregator is stored through the base class's setter rather than through arguments.
        fragment.setAggregator(aggregator);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the future cruises list layout without attaching it to the container.
        return inflater.inflate(R.layout.fragment_future_cruises_list, container, false);
    }
}
