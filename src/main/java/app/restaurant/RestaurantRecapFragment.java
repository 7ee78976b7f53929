/*
 * Shows the booking recap before confirmation, with the greeting, the restaurant, and the date,
 * time and guests from the shared BookingState. Modify checks the reservation and then pops every
 * child of the parent fragment. Confirm either opens the restaurant's terms and conditions first
 * or starts the booking request built by the state. Each view creation clears the state's modified
 * flag, so modify always goes through the reservation check.
 */
package app.restaurant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.restaurant.RestaurantReservation;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

public class RestaurantRecapFragment extends FormFragment {

    private void closeChildFragments() {
        // Pops all children of the parent fragment, returning the flow to its root screen; a
        // parent fragment is required.
        FragmentUtils.popAll(getParentFragment().getChildFragmentManager());
    }

    private void onModifyClicked(View view) {
        // Nothing happens when no flow is found or the state is marked modified, because
        // checkReservationThen then skips the runnable.
        RestaurantMasterFragment.checkReservationThen(this, this::closeChildFragments);
    }

    private void onConfirmClicked(View view) {
        // Restaurants that use terms and conditions show them first; the others book straight
        // away.
        if (getState().getReservation().getRestaurant().isUseTermsAndCondition()) {
            FragmentUtils.navigateWithResultSimple(this,
                    RestaurantInfoFragment.newInstance(getState().getReservation().getRestaurant().getTermsAndCondition()));
        } else {
            // A successful response marks the state submitted and opens the congratulation screen.
            getState().createBookingListener(this).start();
        }
    }

    public static RestaurantRecapFragment newInstance() {
        return new RestaurantRecapFragment();
    }

    private void bindViews(View view) {

        // The restaurant title is used both for the toolbar and for the "you are going" text.
        String title = getState().getReservation().getRestaurant().getTitle();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCELALL, null, title, this);

        view.findViewById(R.id.wellness_button_personal_agenda).setVisibility(View.GONE);

        // set the greeting
        ((TextView) view.findViewById(R.id.hi_customer))
                .setText(getString(R.string.velbelia_hi)
                        .replace("{firstname}", MscApplication.getLoggedAccount().identity.getFirstNameOrOtherName()));

        // set the you are going according to retrieved info
        ((TextView) view.findViewById(R.id.according_to_you))
                .setText(getString(R.string.restaurant_you_are_going).replace("{titleRestaurant}", title));

        // configure the button to enable modification of information
        Button button = (Button) view.findViewById(R.id.button_modify);
        // Modify leads through checkReservationThen back to the root screen of the flow.
        button.setText(R.string.modify);
        button.setOnClickListener(this::onModifyClicked);


        // configure the button that shows the terms and conditions first, if the restaurant
        // uses them, or else starts the booking
        Button buttonConfirm = (Button) view.findViewById(R.id.restaurant_recap_button_confirm);
        buttonConfirm.setText(R.string.book);
        buttonConfirm.setOnClickListener(this::onConfirmClicked);

    }

    public RestaurantMasterFragment.BookingState getState() {
        return RestaurantMasterFragment.getState(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restaurant_1_10, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setBackStatus(true, this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared here so that a reservation shown in the recap is always checked before modify or
        // cancel resets it.
        getState().setModified(false);

        final RestaurantReservation reservation = getState().getReservation();

        FragmentHelper.setListFlag(false, this);

        bindViews(view);

        // bindRecap formats the reservation date, so it is called only when one is set.
        if (reservation.getReservationDate() != null) {
            getState().bindRecap(view);
        }

    }

}
