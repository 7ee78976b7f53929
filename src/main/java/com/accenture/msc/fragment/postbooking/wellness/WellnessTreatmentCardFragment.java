/*
 * Loads and binds the detail card of one wellness treatment, and starts its booking. If the
 * booking state already holds a selected treatment it is bound at once; otherwise it is fetched
 * through the configured strategy and bound on response, and a null result shows a no-result
 * dialog. Binding fills the texts, location, price block and media carousel, and shows the book
 * button only for bookable treatments outside edit mode. Booking stores the treatment in the
 * booking state and then picks a route. A PIN leads to passcode verification, no PIN with a saved
 * account goes straight to passenger selection, and no PIN without one goes to crew search first.
 */
package com.accenture.msc.fragment.postbooking.wellness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.NoBookableReason;
import com.accenture.msc.model.wellness.WellnessTreatment;
import com.msccruises.mscforme.R;

import app.adapters.MediaPagerAdapter;
import app.cruise.ui.ToolbarHelper;
import app.fragment.NavigationFormFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import app.params.ParamsProvider;

import java.util.List;

/**
 * This Fragment loads and shows the details of a wellness treatment.
 */

public class WellnessTreatmentCardFragment extends NavigationFormFragment implements ParamsProvider {


    /**
     * Set in onViewCreated or by the fetch response; bindTreatment and onBookClicked take the
     * treatment as a parameter instead.
     */
    private WellnessTreatment treatment;

    public WellnessBookingFragment.WellnessBookingState getViewModel() {
        return WellnessBookingFragment.findBookingState(this);
    }

    private void onBookClicked(final WellnessTreatment treatment, final View view) {
        // Stored before navigating, so the following screens read this treatment from the booking
        // state.
        getViewModel().setTreatment(treatment);

        NavDirections action;
        if(treatment.getPin() == null) {

            if(MscApplication.getSavedMscAccount() != null){
                navigateToDestination(R.id.action_wellnessTreatmentCardFragment_to_wellnessSinglePassengerSelectionFragment);
                return;
            }else{
                // Crew search is given the global passenger-selection action ID as the place to
                // continue to afterwards.
                action = WellnessTreatmentCardDirections.toCrewSearch(R.id.action_global_wellnessSinglePassengerSelectionFragment, true);
            }


        }else {
            // The follow-on action to passenger selection and the treatment's PIN travel as
            // arguments to the passcode screen.
            action = WellnessTreatmentCardDirections
                    .toVerifyPassCode(
                            R.id.action_verifyPassCodeFragment_to_wellnessSinglePassengerSelectionFragment,
                            treatment.getPin());

        }

        navigateWithDirections(action);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_wellness_reservation_1_8,
                container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(false, this);
        FragmentHelper.setAllFlags(true, this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

         // Only the selected treatment decides whether a fetch is needed.
         treatment = getViewModel().getSelectedTreatment();


        if (treatment == null) {
            // if there is no selected treatment then request the details
            new SpinnerRequestListener<WellnessTreatment>(this) {

                @Override
                public void onResponse(final WellnessTreatment treatment) {
                    super.onResponse(treatment);
                    // Stores the fetched value before binding; a null response still reaches
                    // bindTreatment, which shows the no-result dialog.
                    WellnessTreatmentCardFragment.this.treatment = treatment;
                    bindTreatment(treatment, view);
                }

                @Override
                protected boolean submit() {
                    // The fetch is made for the treatment currently held in the booking state, so
                    // that value must be set before this screen opens.
                    MscApplication.getConfiguration().getStrategy().getWellnessTreatment(getPresenter(), getViewModel().getTreatment(), this);
                    return true;
                }

            }.start();
        }
        else {
            // the selected spa treatment is already loaded
            bindTreatment(treatment, view);
        }

    }


    private void bindTreatment(WellnessTreatment treatment, final View view) {
        if (treatment == null) {
            DialogHelper
                .createBuilder(getContext())
                .setIcon(R.string.spa_treatments_no_result)
                .setOkButton(null)
                .showDialog();
            return;
        }

        final TextView duration = view.findViewById(R.id.duration_text);
        final Button bookingButton = view.findViewById(R.id.restaurant_card_button_book);

        final View firstLl = view.findViewById(R.id.first_ll);
        final View secondLl = view.findViewById(R.id.second_ll);
        final View centerView = view.findViewById(R.id.center_view);
        final View thirdLl = view.findViewById(R.id.third_ll);

        // The duration decides which of the two price views is used, price_txt when a duration
        // exists and price_txt_2 otherwise; the discount styling below follows the same choice.
        final boolean durationPresence = treatment.getDuration()!=null;
        final TextView price = view.findViewById(durationPresence ?  R.id.price_txt : R.id.price_txt_2);
        // -1 is passed for the child minimum age when the treatment has no child age range.
        NoBookableReason.showNoBookableReason(treatment.isBookable(), treatment.getNoBookableReason(),
                treatment.getChild() != null? treatment.getChild().getMinAge() : -1,
                -1, getContext());
        ToolbarHelper.setupToolbar(view, treatment.getTreatmentName());

        if (treatment.getLocation()!= null) {
            ((TextView) view.findViewById(R.id.text_subtitle)).setText(treatment.getLocation().toLongString());
        }

        ((GenericIconView) view.findViewById(R.id.imageNavigon)).showWithNavController(treatment.getLocation()
                , getResources().getColor(R.color.spa_beauty), this, getNavController(),R.id.action_global_mapMasterFragment_wellness_flow);

        ((TextView) view.findViewById(R.id.text_title50)).setText(treatment.getTreatmentName());
        if (treatment.getCategory() != null) {
            ((TextView) view.findViewById(R.id.text_title30r)).setText(treatment.getCategory().getCategoryName());
        }
        ((TextView) view.findViewById(R.id.text_description)).setText(treatment.getDescription());


        // When the strategy hides prices, the price line and price layout are hidden, and neither
        // the duration rows nor the discount styling are touched.
        if (MscApplication.getConfiguration().getStrategy().isPriceVisible()) {

            price.setText(treatment.getPrice().format());

            // we set the duration line's elements' visibilities according to the presence of the duration of the treatment.

            if (durationPresence) {
                // With a duration, the first row and centre divider show and the third row is
                // hidden. Without one, the first and second rows and the divider are hidden and
                // the third row shows; the second row is not changed in the duration case.
                duration.setVisibility(View.VISIBLE);
                duration.setText(treatment.formatDurationInMinutes());
                firstLl.setVisibility(View.VISIBLE);

                centerView.setVisibility(View.VISIBLE);

                thirdLl.setVisibility(View.GONE);

            } else {
                duration.setVisibility(View.GONE);
                firstLl.setVisibility(View.GONE);
                centerView.setVisibility(View.GONE);
                secondLl.setVisibility(View.GONE);

                thirdLl.setVisibility(View.VISIBLE);
            }

            // if the discount is greater than zero we style the text by giving the orange color.
            if(treatment.getDiscount() > 0){
                // Example: any discount above 0 turns the chosen price, its description and its
                // per-person label orange, and switches the description to the final-price text. A
                // discount of 0 or less keeps the layout's defaults.
                price.setTextColor(getResources().getColor(R.color.orange_sales));

                ((TextView) view.findViewById(durationPresence ? R.id.price_description : R.id.price_description_2))
                        .setTextColor(getResources().getColor(R.color.orange_sales));
                ((TextView) view.findViewById(durationPresence ? R.id.price_description : R.id.price_description_2))
                        .setText(R.string.wellness_final_price);

                ((TextView) view.findViewById(durationPresence ? R.id.price_for_person : R.id.price_for_person_2))
                        .setTextColor(getResources().getColor(R.color.orange_sales));

            }
        }
        else {
            view.findViewById(R.id.price_line).setVisibility(View.GONE);
            view.findViewById(R.id.priceLayout).setVisibility(View.GONE);
        }


        // In edit mode the button stays hidden, even for a bookable treatment.
        if(treatment.isBookable() && !getViewModel().isEditMode()){

            bookingButton.setVisibility(View.VISIBLE);
            // The lambda captures the bound treatment, so booking uses exactly the treatment shown
            // on this card.
            bookingButton.setOnClickListener(v-> onBookClicked(treatment, v));

        }else{
            bookingButton.setVisibility(View.GONE);
        }


        final ViewPager pager = view.findViewById(R.id.carousel);
        // The placeholder drawable is supplied for use when the graphic context has no media to
        // show.
        pager.setAdapter(MediaPagerAdapter.createWithPlaceholder(this,
                treatment.getGraphicContext(),
                R.drawable.placeholder_spa));
    }


    @Override
    public void addParams(List<Object> params) {
        // Without a category, the literal "-Category" takes the category code's place, so two
        // params are always added: the category entry first, then the treatment ID.
        params.add(getViewModel().getTreatment().getCategory() !=null ?
                getViewModel().getTreatment().getCategory().getCategoryCode() : "-Category");
        params.add(getViewModel().getTreatment().getId());
    }
}
