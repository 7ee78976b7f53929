/*
 * Shows the detail of the game type stored in the gambling master's Selection. The toolbar uses
 * the stored section name. When the stored item has an id, its detail is fetched and fills the
 * title, the text, the media carousel and a list of its sub-types. Without an id, only the toolbar
 * and an empty list appear.
 */
package com.accenture.msc.fragment.postbooking.gambling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.gambling.CasinoToG;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.adapters.MediaPagerAdapter;
import app.fragment.NavigationFormFragment;
import app.cruise.ui.InformationItem;
import app.cruise.ui.ToolbarHelper;

public class GamblingInfoFragment extends NavigationFormFragment {

    private GamblingMasterFragment.Selection getSelection() {
        return GamblingMasterFragment.findSelection(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gambling_info, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on GamblingCardFragment storing the section name and the item before it navigates
        // here.
        ToolbarHelper.setupToolbar(view, getSelection().getSelectedSection());
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setVisibility(View.VISIBLE);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The list cannot take focus and the parent layout requests it, so initial focus does not
        // land inside the list.
        recycler.setFocusable(false);
        view.findViewById(R.id.parentLayout).requestFocus();

        ViewPager viewPager = view.findViewById(R.id.carousel);
        // getSelectedCasino must be non-null here, as set by the card screen before navigating.
        if (getSelection().getSelectedCasino().getId() != null) {
            new SpinnerRequestListener<CasinoToG>(this) {

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadCasinoDetail(getPresenter(), getSelection().getSelectedCasino(), this);
                    return true;
                }

                @Override
                public void onResponse(final CasinoToG casinoToG) {
                    super.onResponse(casinoToG);

                    ((TextView) view.findViewById(R.id.title)).setText(casinoToG.getTitle());
                    ((TextView) view.findViewById(R.id.text)).setText(casinoToG.getDescription());
                    viewPager.setAdapter(MediaPagerAdapter.create(GamblingInfoFragment.this, casinoToG.getGraphicContext()));

                    // One clickable item per game sub-type, carrying its name, description and
                    // graphics.
                    ListSection section = new ListSection();
                    for (CasinoToG.TypeOfGames item : casinoToG.getTypeOfGamesList()) {
                        section.addItem(new InformationItem(R.layout.adapter_item_category_list_section)
                                .setTitle(item.getName())
                                .setDescription(item.getDescription())
                                .setClickable(true)
                                .setGraphicContext(item.getGraphicContext())
                        );
                    }

                    recycler.setAdapter(section);
                    // Focus is requested again once the loaded content is in place.
                    FragmentUtils.requestFocusOnUiThread(GamblingInfoFragment.this);
                }
            }.start();
        }

    }
}
