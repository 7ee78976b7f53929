/*
 * Fills an itinerary card for a port call with an optional velbelia desk row and a list of
 * shortcuts chosen from the port's flags. bindDetails adds up to four menu items in a fixed order:
 * things to see, where to eat, what to eat and excursions. Each item is added only when
 * itineraryPort reports it. The items are listed vertically on tablet and horizontally on phone.
 * Clicking an item navigates to the matching screen, but the excursions item may first show a
 * dialog or hand off to VelbeliaExcursionsLoader.
 */
package itinerary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that is responsible for displaying Itinerary Card
 */

public class VelbeliaCardsFragment extends ItineraryCard {

    @Override
    protected boolean isDownloadHidden() {
        // Port cards keep the download control visible.
        return false;
    }

    @Override
    protected void bindDetails(View view) {
        bindView(view);


        final List<MenuItem2> items = new ArrayList<>();

        final RecyclerView recycler = view.findViewById(R.id.cardRecycler);
        recycler.setHasFixedSize(true);

        final View velbeliaInfoLayout = view.findViewById(R.id.velbelia_info_layout);

        // The velbelia desk row appears only when onboard features are shown. Its divider is shown
        // only on tablet but hidden on both in the other branch.
        if (MscApplication.getConfiguration().getStrategy().showOnboardFeatures()) {
            velbeliaInfoLayout.setVisibility(View.VISIBLE);
            if (MscApplication.isTablet())
                view.findViewById(R.id.velbelia_line).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.visit_velbelia_desk)).setText(R.string.itinerary_visit_velbelia);
            final ImageView desk = view.findViewById(R.id.desk);
            // The desk icon is tinted with the excursions colour.
            desk.setImageDrawable(getDrawable(R.drawable.msc_icon_velbelia_desk));
            desk.setColorFilter(getResources().getColor(R.color.excursions));
            // The desk row opens the map only where the strategy reports one; otherwise the tap
            // does nothing.
            velbeliaInfoLayout.setOnClickListener(this::onVelbeliaClicked);
        } else {
            velbeliaInfoLayout.setVisibility(View.GONE);
            view.findViewById(R.id.velbelia_line).setVisibility(View.GONE);
        }

        // The flags on itineraryPort decide which shortcuts appear. It is read here without a null
        // check, so it must be set before bindDetails runs.
        if (itineraryPort.isHasThingsToSee()) {

            items.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                    .setTitle(getString(R.string.itinerary_top_things))
                    .setTag(getString(R.string.itinerary_place_interest))
                    .setSubtitle(getString(R.string.itinerary_discover_attraction))
                    .setIcon(R.drawable.msc_icon_top_things_to_see)
                    .setClickListener(this::onTopThingsClicked)
                    .setForegroundColor(getResources().getColor(R.color.institutional))

            );
        }

        if (itineraryPort.isHasWhereToEat()) {

            items.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                    .setTitle(getString(R.string.itinerary_where_eat))
                    .setTag(getString(R.string.itinerary_place_interest))
                    .setSubtitle(getString(R.string.itinerary_best_restaurants))
                    .setIcon(R.drawable.msc_icon_where_to_eat)
                    .setClickListener(this::onWhereToEatClicked)
                    .setForegroundColor(getResources().getColor(R.color.institutional))
            );
        }

        // What to eat uses the restaurant-button colour, while the other items use the
        // institutional or excursions colour.
        if (itineraryPort.isHasWhatToEat()) {

            items.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                    .setTitle(getString(R.string.itinerary_what_to_eat))
                    .setTag(getString(R.string.itinerary_place_interest))
                    .setSubtitle(getString(R.string.itinerary_what_to_eat_desc))
                    .setIcon(R.drawable.msc_icon_what_to_eat)
                    .setClickListener(this::onWhatToEatClicked)
                    .setForegroundColor(getResources().getColor(R.color.restaurant_button))
            );
        }

        // Clicking excursions depends on the strategy; see onExcursionsClicked.
        if (itineraryPort.isHasExcursion()) {

            items.add(new MenuItem2(R.layout.adapter_itinerary_card_section)
                    .setTitle(getString(R.string.itinerary_view_excursions))
                    .setTag(getString(R.string.itinerary_excursion))
                    .setSubtitle(getString(R.string.itinerary_discover_excursions))
                    .setClickListener(this::onExcursionsClicked)
                    .setIcon(R.drawable.msc_icon_excursions)
                    .setForegroundColor(getResources().getColor(R.color.excursions))
            );
        }

        setupReadMore(itineraryPort.getCopyrights() != null);
        // Tablet hides the useful link, shows a divider under the list, lists vertically and moves
        // focus to parentLayout. Phone lists horizontally. With no port flags set, the adapter
        // gets an empty list.
        if (MscApplication.isTablet()){
            view.findViewById(R.id.useful_link).setVisibility(View.GONE);
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            recycler.setAdapter(new MenuAdapter(items));
            view.findViewById(R.id.recycler_line).setVisibility(View.VISIBLE);
            recycler.setFocusable(false);
            view.findViewById(R.id.parentLayout).requestFocus();
        }else{
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recycler.setAdapter(new MenuAdapter(items));

        }


    }



    @Override
    protected boolean hasArrivalInfo() {
        // Port cards show arrival info.
        return true;
    }

    private void onVelbeliaClicked(View v) {
        if (MscApplication.getConfiguration().getStrategy().isMapAvailableAt(getSelection().getLocation()))
            FragmentUtils.navigateWithResultSimple(this, MapMasterFragment.newInstanceWithLocation(getSelection().getLocation()));
    }

    private void onTopThingsClicked(View v) {
        FragmentUtils.navigateWithResultSimple(this, ThingsToSeeFragment.newInstance());
    }

    private void onWhereToEatClicked(View v) {
        FragmentUtils.navigateWithResultSimple(this, WhereToEatFragment.newInstance());
    }

    private void onWhatToEatClicked(View v) {
        FragmentUtils.navigateWithResultSimple(this, WhatToEatFragment.newInstance());
    }

    private void onExcursionsClicked(View v) {
        // When the strategy limits excursions to onboard, a dialog with that message is shown in
        // place of the request. Otherwise this fragment is passed as both the owning card and the
        // spinner host.
        if (MscApplication.getConfiguration().getStrategy().excursionsOnlyOnboard()) {
            DialogHelper.createBuilder(getContext()).setMessage(R.string.excursion_only_onboard).setPositiveListener(null).show();
        } else {
            (new VelbeliaExcursionsLoader(this, this)).start();
        }
    }

}
