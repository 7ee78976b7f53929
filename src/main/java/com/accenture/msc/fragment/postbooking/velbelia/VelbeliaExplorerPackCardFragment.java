/*
 * Shows one explorer package from the shared booking state as a card: its name, the excursions-in
 * text, languages, adult and child prices and its excursions. The user can book the package or
 * open any of its excursions. onViewCreated reads the package, fills the views and picks a layout
 * by device: on smartphones, a vertical ProductExcursionAdapter list with a price template;
 * otherwise, a horizontal BigExcursionAdapter row with a description and separate prices. In both
 * adapters a click stores the tapped excursion, fetches its details through the configured
 * strategy and then opens the excursion card. Booking writes a fresh reservation and empty travel
 * mates before navigating to passenger selection.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.PricesWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.accenture.msc.model.velbelia.VelbeliaPackage;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

import java.util.ArrayList;
import java.util.List;

public class VelbeliaExplorerPackCardFragment extends FormFragment {
    /**
     * Builds a reservation whose tour is the given package and replaces whatever reservation and
     * travel mates the shared booking state held before.
     */
    private void bookPackage(VelbeliaPackage velbeliaPackage, View view) {
        VelbeliaReservation reservation = new VelbeliaReservation();
        reservation.setTour(velbeliaPackage);

        getBookingState().setReservation(reservation);

        TravelMates mates = new TravelMates();

        getBookingState().setWrappers(mates);


        // Both setters run before navigating, so the booking state already holds the new
        // reservation and empty mates when the next fragment is created.
        // A package protected by a pin asks for the pass code before the passenger selection.
        if (velbeliaPackage.getPin() != null) {
            // The passenger-selection action id and the pin are handed to the pass-code
            // destination as its arguments.
            NavHostFragment.findNavController(this).navigate(VelbeliaFragmentDirections.actionToVerifyPassCode(R.id.action_global_velbeliaPassengerSelectionFragment, velbeliaPackage.getPin()));
        } else {
            NavHostFragment.findNavController(this).navigate(R.id.action_global_velbeliaPassengerSelectionFragment);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_explorer_pack_card, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.excursions), this);
        FragmentHelper.setListFlag(false, this);

    }

    /**
     * This is the same booking-state object that VelbeliaFilterFragment reads through
     * getFilterViewModel().
     */
    public VelbeliaFlowFragment.VelbeliaBookingState getBookingState() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The package is dereferenced without a null check, so this screen relies on an earlier
        // screen having stored it in the booking state.
        VelbeliaPackage velbeliaPackage = getBookingState().getVelbeliaPackage();

        Button book = (Button) view.findViewById(R.id.button_book);
        // A package that is not bookable loses the button entirely (GONE), so the layout closes
        // the gap instead of showing an inactive button.
        if (velbeliaPackage.isBookable()){
            book.setOnClickListener(v -> bookPackage(velbeliaPackage,v));
        }else{
            book.setVisibility(View.GONE);
        }



        RecyclerView recyclerView = view.findViewById(R.id.wc_recycle_explorer_package);
        List<Excursion> excursionList = velbeliaPackage.getExcursionList();


        TextView textExcursionIN = view.findViewById(R.id.text_title30r);
        textExcursionIN.setText(velbeliaPackage.getExcursionsIn());

        TextView text_card_title = view.findViewById(R.id.text_title50);
        text_card_title.setText(velbeliaPackage.getName());
        // Joins the upper-cased short names with " | " and adds no trailing separator: short names
        // en, it and de give EN | IT | DE, one language gives just its name, and an empty list
        // leaves the text empty.
        String cinstring = "";
        for (int i = 0 ; i < velbeliaPackage.getLanguageList().size(); i++){
            cinstring =  cinstring.concat(velbeliaPackage.getLanguageList().get(i).getShortName().toUpperCase());
            if (i != velbeliaPackage.getLanguageList().size()-1){
                cinstring = cinstring.concat(" | ");
            }
        }
        TextView textView = view.findViewById(R.id.language_list);
        textView.setText(cinstring);

        // In both layouts the first price is treated as the adult price and the second as the
        // child price.
        PricesWrapper velbeliaWrapper = velbeliaPackage.getPrices();

        PriceWrapper adultCatWrapper = velbeliaWrapper.getFirstPrice();
        PriceWrapper childCatWrapper = velbeliaWrapper.getSecondPrice();

        if (MscApplication.isSmartphone()){
            TextView price = view.findViewById(R.id.package_price);
            // Fills the template's three placeholders in turn; infants are always shown with the
            // free-price text rather than with a value from the package.
            price.setText(getString(R.string.velbelia_pakage_price).replace("{priceAdult}",PriceWrapper.getPrice(adultCatWrapper,getContext())).replace("{priceChild}", PriceWrapper.getPrice(childCatWrapper,getContext())).replace("{priceInfant}", getString(R.string.price_free)));
            TextView supportedLanguage = view.findViewById(R.id.package_langage);
            supportedLanguage.setText(R.string.velbelia_language_supported);

            // On smartphones the excursions are listed vertically in compact rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            ProductExcursionAdapter adapter = new ProductExcursionAdapter(excursionList);
            recyclerView.setAdapter(adapter);
        }else{
            // On other devices the description and the two prices get their own views, and the
            // excursions scroll horizontally as large cards.
            TextView description = view.findViewById(R.id.description);
            description.setText(velbeliaPackage.getDescription());

            TextView textAdultPrice  = view.findViewById(R.id.text_adultPrice);
            textAdultPrice.setText(PriceWrapper.getPrice(adultCatWrapper,getContext()));

            TextView textChildPrice = view.findViewById(R.id.text_childPrice);
            textChildPrice.setText(PriceWrapper.getPrice(childCatWrapper,getContext()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            BigExcursionAdapter adapter = new BigExcursionAdapter(excursionList);
            recyclerView.setAdapter(adapter);
        }

    }


    private class ProductExcursionAdapter extends InflatingAdapter {

        /**
         * After construction this holds the same list object that getExcursionList returned, not a
         * copy; the initial empty ArrayList is replaced in the constructor.
         */
        List<Excursion> excursions2 = new ArrayList<>();

        private ProductExcursionAdapter(List<Excursion> excursionList) {
            excursions2 = excursionList;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            Excursion excursion = excursions2.get(position);
            getPresenter().getImageLoader().loadExcursionImage(holder.findImageView(R.id.imageItem), excursion);
            holder.findTextView(R.id.textView).setText(excursion.getName());
            holder.findImageView(R.id.arrow_right_card).setVisibility(View.VISIBLE);
            // The duration row reads "<duration label>: <duration>" only when a duration exists;
            // otherwise it is hidden, so a recycled row never keeps an old value.
            if (excursion.getDuration() != null){
                holder.findTextView(R.id.textPlaceh).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.textPlaceh).setText(getString(R.string.wellness_duration).concat(": ").concat(excursion.getDuration()));
            }else{
                holder.findTextView(R.id.textPlaceh).setVisibility(View.GONE);
            }
            holder.findLinearLayout(R.id.price_layout).setVisibility(View.GONE);
            holder.findTextView(R.id.icon_text).setVisibility(View.VISIBLE);
            // Each info icon is appended followed by one space, so icons a and b give "a b "; an
            // empty info list gives empty text.
            String collection = "";
            for (VelbeliaInfo info : excursion.getInfoList() ){
                collection = collection.concat(info.getIcon()).concat(" ");
            }
            holder.findTextView(R.id.icon_text).setText(collection);


        }

        @Override
        protected void onItemClick(InflatingHolder holder, View sender, int position) {
            super.onItemClick(holder, sender, position);
            // The summary excursion is stored first because submit reads it back from the booking
            // state to build the details request.
            getBookingState().setExcursion(excursions2.get(position));

            // The anonymous listener's submit asks the configured strategy for the excursion's
            // details, passing itself as the callback; onResponse then swaps in the detailed
            // excursion and navigates.
            new SpinnerRequestListener<Excursion>(VelbeliaExplorerPackCardFragment.this) {
                @Override
                public void onResponse(Excursion response) {
                    super.onResponse(response);
                    // The detailed response replaces the summary before VelbeliaCardFragment opens.
                    getBookingState().setExcursion(response);

                    NavHostFragment.findNavController(VelbeliaExplorerPackCardFragment.this).navigate(R.id.velbeliaCardFragment);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadExcursionDetails(getPresenter(), this, getBookingState().getExcursion());
                    return true;
                }
            }.start();
        }

        @Override
        public int getItemCount() {
            return excursions2.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type, so every row uses the same layout.
            return R.layout.adapter_item_product_list3;
        }
    }

    /**
     * Large-card variant used when the device is not a smartphone. Its binding differs mainly by
     * the category badge, while clicks follow the same detail-loading flow as
     * ProductExcursionAdapter.
     */
    private class BigExcursionAdapter extends InflatingAdapter {

        private List<Excursion> excursions;

        private BigExcursionAdapter(List<Excursion> excursionList) {
            excursions = excursionList;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            Excursion excursion = excursions.get(position);
            getPresenter().getImageLoader().loadExcursionImage(holder.findImageView(R.id.imageItem), excursion);
            holder.findTextView(R.id.text_title50).setText(excursion.getName());
            if (excursion.getDuration() != null){
                holder.findTextView(R.id.text_title30r).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.text_title30r).setText(getString(R.string.wellness_duration).concat(": ").concat(excursion.getDuration()));
            }else{
                holder.findTextView(R.id.text_title30r).setVisibility(View.GONE);
            }
            // Prices are not shown on the excursion cards; the package prices sit in the
            // fragment's own views.
            holder.findTextView(R.id.text_price).setVisibility(View.GONE);
            holder.findTextView(R.id.icon_text).setVisibility(View.VISIBLE);
            String collection = "";
            for (VelbeliaInfo info : excursion.getInfoList() ){
                collection = collection.concat(info.getIcon()).concat(" ");
            }
            holder.findTextView(R.id.icon_text).setText(collection);

            // A missing category makes the badge INVISIBLE rather than GONE, so cards keep the
            // same layout with or without a category.
            if(excursion.getCategory() == null) {
                holder.findTextView(R.id.textVelbeliaType).setVisibility(View.INVISIBLE);
            } else {
                holder.findTextView(R.id.textVelbeliaType).setVisibility(View.VISIBLE);
                holder.findTextView(R.id.textVelbeliaType).setText(excursion.getCategory().getName());
                // The category's colour string goes through Color.parseColor, which reads forms
                // such as #RRGGBB, and becomes the badge background.
                String color = excursion.getCategory().getColor();
                int colorCode = Color.parseColor(color);
                holder.findTextView(R.id.textVelbeliaType).setBackgroundColor(colorCode);
            }



        }

        @Override
        protected void onItemClick(InflatingHolder holder, View sender, int position) {
            super.onItemClick(holder, sender, position);
            // As in the compact adapter, the tapped excursion is stored before the request so that
            // submit can read it back.
            getBookingState().setExcursion(excursions.get(position));

            new SpinnerRequestListener<Excursion>(VelbeliaExplorerPackCardFragment.this) {
                @Override
                public void onResponse(Excursion response) {
                    super.onResponse(response);
                    // The detailed excursion replaces the summary before the card fragment opens.
                    getBookingState().setExcursion(response);

                    NavHostFragment.findNavController(VelbeliaExplorerPackCardFragment.this).navigate(R.id.velbeliaCardFragment);
                }

                @Override
                protected boolean submit() {
                    MscApplication.getConfiguration().getStrategy().loadExcursionDetails(getPresenter(), this, getBookingState().getExcursion());
                    return true;
                }
            }.start();
        }

        @Override
        public int getItemCount() {
            return excursions.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_item_shore_ex_list1_big;
        }
    }

}
