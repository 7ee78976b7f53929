/*
 * Shows the detail card of one excursion taken from the velbelia booking state and lets the user
 * start a booking from it. Each time the view is created, the shared state's passengers are reset
 * and bindExcursion fills the layout from the state's excursion. That covers prices, difficulty,
 * info icons, dates, times, languages, media and the book button. Tapping book replaces the
 * state's reservation and travel mates with fresh ones, then routes through pass-code
 * verification, straight to passenger selection, or through crew search first. Info and difficulty
 * icons open a dialog through showInfoDialog, and the price link opens the prices recap.
 */
package com.accenture.msc.fragment.postbooking.velbelia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.params.ParamsProvider;

import com.accenture.msc.MscApplication;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.PriceWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.accenture.msc.model.velbelia.Excursion;
import com.accenture.msc.model.velbelia.ItineraryPort;
import com.accenture.msc.model.velbelia.VelbeliaInfo;
import com.accenture.msc.model.velbelia.VelbeliaReservation;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;

import app.navigation.DateUtils;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.adapters.MediaPagerAdapter;

import app.fragment.NavigationFormFragment;

import app.cruise.ui.ToolbarHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Excursion description page.
 */

public class VelbeliaCardFragment extends NavigationFormFragment implements ParamsProvider {


    /**
     * Formats each departure day in bindExcursion; it is held per fragment because a
     * SimpleDateFormat carries mutable state while formatting.
     */
    private final SimpleDateFormat dateFormat = DateUtils.getDateFormat4();
    /**
     * Formats each departure time, separately from the day pattern above.
     */
    private final SimpleDateFormat timeFormat = DateUtils.loadDateFormat();

    /**
     * The booking state is shared by every screen of the velbelia flow, so changes made here are
     * seen by later screens.
     */
    public VelbeliaFlowFragment.VelbeliaBookingState getViewModel() {
        return VelbeliaFlowFragment.findBookingState(this);
    }

    @Override
    public void addParams(List<Object> bundle) {
        // Contributes the current excursion's id as this screen's only parameter, so the booking
        // state must already hold an excursion when this is called.
        bundle.add(getViewModel().getExcursion().getId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velbelia_card, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a fragment-level toolbar the toolbar is cleared and swipe refresh turned off;
        // otherwise only the list flag is set, and in both cases the back status is turned off.
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            FragmentHelper.configureToolbar(false, null, null, "", this);
            FragmentHelper.setSwipeRefreshing(false, VelbeliaCardFragment.this);
        } else
            FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including a return from the back stack, so the passenger
        // reset happens again before the excursion is bound each time the card is built.
        getViewModel().resetPassengers();
        bindExcursion(getViewModel().getExcursion());
    }


    /**
     * The view argument only matches the click-listener shape; navigation uses the recap direction
     * built in bindExcursion, which already carries the excursion.
     */
    private void showPriceInfo(VelbeliaFragmentDirections.ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment direction, View view) {
        navigateWithDirections(direction);
    }

    /**
     * The difficulty level is shown in the same dialog used for the info icons.
     */
    private void showDifficultyInfo(Excursion excursion, View v) {
        showInfoDialog(excursion.getDifficultLevel());
    }

    private void bookExcursion(Excursion excursion, View view) {
        // A new reservation holding only the tour replaces whatever the state held, and the travel
        // mates are replaced too, so each tap starts the booking from scratch.
        VelbeliaReservation velbeliaReservation = new VelbeliaReservation();
        velbeliaReservation.setTour(excursion);
        getViewModel().setExcursion(excursion);
        getViewModel().setReservation(velbeliaReservation);
        getViewModel().setWrappers(new TravelMates());

        NavDirections destination;

        // All three routes end at passenger selection. With a pin, the pass-code check runs first
        // and receives the pin. Without a pin but with a saved account, passenger selection opens
        // directly. Otherwise crew search runs first.
        if (getViewModel().getReservation().getTour().getPin() != null) {
            destination = VelbeliaFragmentDirections.actionToVerifyPassCode(
                    R.id.action_global_velbeliaPassengerSelectionFragment, getViewModel().getReservation().getTour().getPin());
        } else {
            if (MscApplication.getSavedMscAccount() != null) {
                navigateToDestination(R.id.action_global_velbeliaPassengerSelectionFragment);
                // Returns early because this branch navigates by destination id rather than
                // through the NavDirections value used below.
                return;
            } else {
                destination = VelbeliaFragmentDirections.actionToCrewSearch(
                        R.id.action_global_velbeliaPassengerSelectionFragment, true);
            }

        }
        navigateWithDirections(destination);
    }

    public static VelbeliaCardFragment newInstance() {
        return new VelbeliaCardFragment();
    }

    /**
     * <p>
     * Render the values of the excursion inside the layout, including its port, prices, dates and languages.
     * </p>
     *
     * @param mExcursionSelected {@link Excursion} Excursion to show
     */
    private void bindExcursion(final Excursion mExcursionSelected) {

        // Called before the null check on the view, so the not-bookable notice is raised even when
        // the view is no longer there.
        NoBookableReason.showNoBookableReason(mExcursionSelected.isBookable(), mExcursionSelected.getNoBookableReason(), -1, -1, getContext());
        final View rootView = getView();
        final ItineraryPort referencePort = mExcursionSelected.getReferencePort();

        if (rootView != null) {
            final TextView subtitleTextview;
            final LinearLayout pricesContainer;

            final TextView departureDate = rootView.findViewById(R.id.departure_date);
            final TextView departureTime = rootView.findViewById(R.id.departure_time);
            final TextView timeTxt = rootView.findViewById(R.id.time_txt);

            // A package excursion gets no book button, prices or departure rows at all; the other
            // two branches only decide whether the price block is shown.
            if (mExcursionSelected.isPartOfPackage()) {
                rootView.findViewById(R.id.restaurant_card_button_book).setVisibility(View.GONE);
                pricesContainer = rootView.findViewById(R.id.prices_container);
                pricesContainer.setVisibility(View.GONE);
                rootView.findViewById(R.id.departure_txt).setVisibility(View.GONE);
                timeTxt.setVisibility(View.GONE);
                departureDate.setVisibility(View.GONE);
                departureTime.setVisibility(View.GONE);
            } else if (MscApplication.getConfiguration().getStrategy().isVelbeliaPriceEnabled()) {

                pricesContainer = rootView.findViewById(R.id.prices_container);
                pricesContainer.setVisibility(View.VISIBLE);

                // On tablets, prices are spread over three containers of three cards each:
                // containerToFill picks the container and viewIndex the slot inside it. Example:
                // prices one to three go to container 1 at indexes 0 to 2, and the fourth resets
                // viewIndex and lands at index 0 of container 2. From the tenth price on, the
                // ternary keeps choosing container 3.
                int containerToFill = 1;
                int viewIndex = 0;

                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (PriceWrapper priceWrapper : mExcursionSelected.getPrices().getChildren()) {

                    View view;
                    // On a smartphone every card goes into the single prices container, inserted
                    // in order ahead of the views the layout already placed there.
                    if (MscApplication.isSmartphone()) {
                        view = inflater.inflate(R.layout.velbelia_price_adapter_card, pricesContainer, false);
                        pricesContainer.addView(view, viewIndex++);
                    } else {

                        ViewGroup container = rootView.findViewById(
                                containerToFill == 1 ? R.id.prices_container1 :
                                        containerToFill == 2 ? R.id.prices_container2 : R.id.prices_container3);

                        view = inflater.inflate(R.layout.velbelia_price_adapter_card, container, false);
                        container.addView(view, viewIndex++);

                        if (viewIndex == 3) {
                            viewIndex = 0;
                            containerToFill++;
                        }
                    }
                    // The card title is the title, a space and the age range; a null title becomes
                    // empty so the text never reads "null".
                    StringBuilder sb = new StringBuilder();
                    sb.append((priceWrapper.getTitle() == null ? "" : priceWrapper.getTitle()));
                    sb.append(" ");
                    sb.append(priceWrapper.getAgeRangeString());

                    TextView titleText = view.findViewById(R.id.title_text);
                    titleText.setText(sb.toString());

                    // Without an original price, the regular price shows at full opacity and the
                    // new-price slot stays INVISIBLE, keeping its space. With one, the original
                    // price is struck through and dimmed, and the current price gets an asterisk
                    // matching the one in front of the offer end text.
                    if (priceWrapper.getOriginalPrice() == null) {
                        ((TextView) view.findViewById(R.id.price_text)).setText(PriceWrapper.getPrice(priceWrapper, getContext()));
                        ((TextView) view.findViewById(R.id.price_text)).setAlpha(1f);
                        view.findViewById(R.id.new_price_text).setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view.findViewById(R.id.price_text)).setText(PriceWrapper.getOriginalPriceStrikethrough(priceWrapper));
                        ((TextView) view.findViewById(R.id.price_text)).setAlpha(0.7f);
                        TextView newPriceText = view.findViewById(R.id.new_price_text);
                        newPriceText.setText(PriceWrapper.getPrice(priceWrapper, getContext()).concat("*"));
                        newPriceText.setVisibility(View.VISIBLE);
                    }
                }

                // The note that prices vary, and the link to the recap, appear only when the
                // excursion has more than one price.
                if (mExcursionSelected.isOnlyOnePrice()) {
                    rootView.findViewById(R.id.text_vary).setVisibility(View.GONE);
                    rootView.findViewById(R.id.hypertext).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.text_vary).setVisibility(View.VISIBLE);
                    View linkTextView = rootView.findViewById(R.id.hypertext);
                    linkTextView.setVisibility(View.VISIBLE);
                    VelbeliaFragmentDirections.ActionVelbeliaCardFragmentToVelbeliaPricesRecapFragment direction = VelbeliaFragmentDirections.actionToPricesRecap(mExcursionSelected);
                    linkTextView.setOnClickListener(v -> showPriceInfo(direction, v));
                }
            } else {
                pricesContainer = rootView.findViewById(R.id.prices_container);
                pricesContainer.setVisibility(View.GONE);
            }

            // A missing reference port leaves the subtitle empty instead of failing.
            subtitleTextview = rootView.findViewById(R.id.text_subtitle);
            subtitleTextview.setText(referencePort == null ? "" : referencePort.getCompleteName());

            final TextView tourCodeTxt = rootView.findViewById(R.id.text_title30r);
            final TextView languageTxt = rootView.findViewById(R.id.language_text);


            ToolbarHelper.setupToolbar(rootView, mExcursionSelected.getName());

            final TextView languageLang = rootView.findViewById(R.id.language_lang);
            final ImageView difficultIcon = rootView.findViewById(R.id.icon_difficult);
            final TextView difficultText = rootView.findViewById(R.id.difficult_text);
            final Button bookButton = rootView.findViewById(R.id.restaurant_card_button_book);
            final TextView difficultIconType = rootView.findViewById(R.id.difficult_icon_type);

            difficultIcon.setColorFilter(getResources().getColor(R.color.msc_blue)); // set the color of the icon

            // The difficulty row appears only when a level exists; the difficult_line divider is
            // touched only on smartphones.
            if (mExcursionSelected.getDifficultLevel() != null) {
                difficultIcon.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.difficult_icon_type).setVisibility(View.VISIBLE);
                difficultText.setVisibility(View.VISIBLE);
                difficultText.setText(getString(R.string.velbelia_difficulty_level));

                difficultIconType.setText(mExcursionSelected.getDifficultLevel().getIcon());

                difficultIcon.setOnClickListener(v -> showDifficultyInfo(mExcursionSelected, v));

                if (MscApplication.isSmartphone()) {
                    rootView.findViewById(R.id.difficult_line).setVisibility(View.VISIBLE);
                }
            } else {
                difficultIconType.setVisibility(View.GONE);
                difficultText.setVisibility(View.GONE);
                difficultIcon.setVisibility(View.GONE);
                if (MscApplication.isSmartphone()) {
                    rootView.findViewById(R.id.difficult_line).setVisibility(View.GONE);
                }
            }

            // The sold-out marker is only ever switched on here, for a known status other than
            // AVAILABLE; otherwise it keeps the visibility given by the layout.
            if ((mExcursionSelected.getBookingStatus() != null) && (!mExcursionSelected.getBookingStatus().equals(Excursion.BookingStatus.AVAILABLE))) {
                rootView.findViewById(R.id.sold_out).setVisibility(View.VISIBLE);
            }

            RecyclerView iconRecycler = rootView.findViewById(R.id.icon_recycler);
            TextView infoTitle = rootView.findViewById(R.id.info_text);
            // With no info entries the title, the icon row and, on smartphones, the divider are
            // hidden.
            if (mExcursionSelected.getInfoList().isEmpty()) {
                iconRecycler.setVisibility(View.GONE);
                infoTitle.setVisibility(View.GONE);
                if (MscApplication.isSmartphone())
                    rootView.findViewById(R.id.info_line).setVisibility(View.GONE);
            } else {
                if (MscApplication.isSmartphone())
                    rootView.findViewById(R.id.info_line).setVisibility(View.VISIBLE);
                infoTitle.setVisibility(View.VISIBLE);
                infoTitle.setText(getString(R.string.settings_info));
                iconRecycler.setVisibility(View.VISIBLE);
                // Info icons scroll horizontally in one row, and each opens its own dialog through
                // VelbeliaInfoAdapter.
                iconRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                iconRecycler.setAdapter(new VelbeliaInfoAdapter(mExcursionSelected.getInfoList()));
            }

            final TextView titleTxt = rootView.findViewById(R.id.text_title50);
            titleTxt.setText(mExcursionSelected.getName());


            final ViewPager viewPager = rootView.findViewById(R.id.carousel);

            // The category name goes on the tour code label, which is recoloured only when the
            // category supplies a colour string for Color.parseColor.
            if (mExcursionSelected.getCategory() != null) {
                tourCodeTxt.setText(mExcursionSelected.getCategory().getName());
                if (mExcursionSelected.getCategory().getColor() != null)
                    tourCodeTxt.setTextColor(Color.parseColor(mExcursionSelected.getCategory().getColor()));
            }

            // The offer end text is filled in only for a positive discount, prefixed with the
            // asterisk used on discounted prices.
            if (mExcursionSelected.getDiscount() > 0) {
                final TextView discountTxt = rootView.findViewById(R.id.until_offert);
                discountTxt.setText("*".concat(mExcursionSelected.getEndSpecialOffer()));
            }

            // Days are joined with " | " and no trailing separator, so two days read as first |
            // second; an empty list leaves the date text empty but still visible.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mExcursionSelected.getDays().size(); i++) {
                Date date = mExcursionSelected.getDays().get(i);
                sb.append(dateFormat.format(date));
                if (i < mExcursionSelected.getDays().size() - 1) {
                    sb.append(" | ");
                }
            }

            departureDate.setText(sb);

            // With no times, both the time label and its value are hidden.
            if (mExcursionSelected.getTimes().isEmpty()) {
                departureTime.setVisibility(View.GONE);
                timeTxt.setVisibility(View.GONE);
            } else {
                StringBuilder departureTimeBuilder = new StringBuilder();
                for (int i = 0; i < mExcursionSelected.getTimes().size(); i++) {
                    Date date = mExcursionSelected.getTimes().get(i);
                    departureTimeBuilder.append(timeFormat.format(date));
                    if (i < mExcursionSelected.getTimes().size() - 1) {
                        departureTimeBuilder.append(" | ");
                    }
                }

                departureTime.setText(departureTimeBuilder);
            }

            if (mExcursionSelected.getDuration() != null) {
                TextView duration = rootView.findViewById(R.id.duration_time);
                duration.setText(mExcursionSelected.getDuration());
            } else {
                rootView.findViewById(R.id.duration_time).setVisibility(View.GONE);
                rootView.findViewById(R.id.duration_text).setVisibility(View.GONE);
            }

            // Cleared first because the loop appends, so a rebind would otherwise repeat the
            // codes; each code is upper-cased, so en and it give EN | IT.
            languageLang.setText("");
            if (mExcursionSelected.getLanguageList().isEmpty()) {
                languageTxt.setVisibility(View.GONE);
            } else {
                languageTxt.setText(getString(R.string.velbelia_language_supported));
                for (int i = 0; i < mExcursionSelected.getLanguageList().size(); i++) {
                    languageLang.append(mExcursionSelected.getLanguageList().get(i).getShortName().toUpperCase());
                    if (i != mExcursionSelected.getLanguageList().size() - 1) {
                        languageLang.append(" | ");
                    }
                }
            }

            final TextView descriptionTxt = rootView.findViewById(R.id.text_description);
            descriptionTxt.setText(mExcursionSelected.getLongDesc());

            // The media gallery feeds the carousel, with the excursion placeholder and a white
            // background drawable passed to the adapter.
            MediaPagerAdapter mAdapter = MediaPagerAdapter.createWithLoadPlaceholder(this, mExcursionSelected.getMediaGallery(), R.drawable.placeholder_excursion, R.drawable.background_white);
            viewPager.setAdapter(mAdapter);

            // Booking is offered only for a bookable excursion that was not opened from an
            // existing reservation and is not part of a package.
            boolean visibility = mExcursionSelected.isBookable() && !getViewModel().isFromReservation()
                    && !mExcursionSelected.isPartOfPackage();

            if (visibility) {
                bookButton.setVisibility(View.VISIBLE);
                bookButton.setOnClickListener(v -> bookExcursion(mExcursionSelected, v));
            } else {
                bookButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Feeds the horizontal info icon row; each item shows the info's icon text, and a click opens
     * that info in a dialog.
     */
    private class VelbeliaInfoAdapter extends InflatingAdapter {
        private final List<VelbeliaInfo> infos;

        public VelbeliaInfoAdapter(List<VelbeliaInfo> infoList) {
            super();
            this.infos = infoList;
        }

        @Override
        public void onBindViewHolder(InflatingAdapter.InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.icon_type).setText(infos.get(position).getIcon());
            // Left spacing is dropped for the first item so the row starts flush, while every item
            // keeps its right spacing.
            if (position != 0) {
                holder.findView(R.id.left_space).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.left_space).setVisibility(View.GONE);
            }
            holder.findView(R.id.right_space).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onItemClick(InflatingAdapter.InflatingHolder holder, View view_, int position) {
            super.onItemClick(holder, view_, position);
            showInfoDialog(infos.get(position));
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns the same layout id, so all items share one view type.
            return R.layout.adapter_icon;
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    }

    /**
     * Shows the info's title and description with no listener attached to the dialog.
     */
    private void showInfoDialog(VelbeliaInfo velbeliaInfo) {
        DialogHelper.createBuilder(getContext())
                .setTitle(velbeliaInfo.getTitle())
                .setMessage(velbeliaInfo.getDescription())
                .setListener(null)
                .show();
    }


}
