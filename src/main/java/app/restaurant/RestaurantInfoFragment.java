/*
 * Terms screen shown before a restaurant booking is confirmed. The accept button's listener and
 * the restaurant id it reports as a parameter both come from the booking state that
 * RestaurantMasterFragment holds for this fragment.
 */
package app.restaurant;

import android.text.Spanned;
import android.view.View;

import app.params.ParamsProvider;

import app.fragment.TermsConditionsFragment;

import java.util.List;

public class RestaurantInfoFragment extends TermsConditionsFragment implements ParamsProvider {

    public static RestaurantInfoFragment newInstance(Spanned spannedText) {

        RestaurantInfoFragment fragment = new RestaurantInfoFragment();
        // The text has to be set at creation, because newInstance is the only place here that sets
        // it.
        fragment.setTermsText(spannedText);
        return fragment;
    }

    @Override
    public void addParams(List<Object> tagList) {
        tagList.add(getBookingController().getReservation().getRestaurant().getId());
    }


    @Override
    protected View.OnClickListener createAcceptListener() {
        return getBookingController().createBookingListener(this);
    }


    public RestaurantMasterFragment.BookingState getBookingController() {
        return RestaurantMasterFragment.getState(this);
    }
}
