/*
 * Terms-and-conditions step of a drink purchase. Accepting the terms sends the booking request for
 * the reservation held in the master state. On success it navigates to the confirmation screen
 * with the result; on failure it shows an error dialog. One SpinnerRequestListener serves as both
 * the accept click listener and the request callback. Its submit starts the booking and marks the
 * terms control as pending, and each response path clears that state again.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import android.text.Spanned;
import android.view.View;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.msccruises.mscforme.R;

import com.android.volley.VolleyError;
import app.fragment.TermsConditionsFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.params.ParamsProvider;

import java.util.List;

public class FoodAndBeverageInfoFragment extends TermsConditionsFragment implements ParamsProvider {

    public static FoodAndBeverageInfoFragment newInstance(Spanned text) {
        FoodAndBeverageInfoFragment fragment = new FoodAndBeverageInfoFragment();
        fragment.setTermsText(text);
        return fragment;
    }

    @Override
    public void addParams(List<Object> params) {
        // Contributes the reserved product's id; this assumes the master state already holds a
        // reservation with a product.
        params.add(getMasterHost().getReservation().getProduct().getId());
    }

    private final SpinnerRequestListener<RequestResult> responseListener = new SpinnerRequestListener<RequestResult>(this) {

        @Override
        public void onResponse(RequestResult requestResult) {
            super.onResponse(requestResult);

            // Cleared before branching, so the terms control leaves its pending state whether the
            // booking succeeded or not.
            updateTermsState(false);

            if (requestResult.isSuccessRequest()) {
                getMasterHost().setExtendStopped(true);
                FragmentUtils.requestFocusOnUiThread(FoodAndBeverageInfoFragment.this);
                FragmentUtils.navigateAnimated(
                        FoodAndBeverageInfoFragment.this,
                        FoodBeverageConfirmationFragment.newInstance(requestResult));
            } else {
                DialogHelper.createBuilder(FoodAndBeverageInfoFragment.this.getContext())
                        .setIcon(R.string.error_any_other)
                        .setCancelButton(null)
                        .showDialog();
            }
        }

        @Override
        public void onErrorResponse(VolleyError errorResponse) {
            super.onErrorResponse(errorResponse);
            // Transport errors also clear the pending state; this override shows no dialog of its
            // own.
            updateTermsState(false);
        }

        @Override
        protected boolean submit() {

            // The listener passes itself as the callback, so the booking result arrives in
            // onResponse or onErrorResponse above.
            getPresenter().getShopInfo().bookDrinks(getMasterHost().getReservation(), this);

            updateTermsState(true);

            return true;
        }
    };

    @Override
    protected View.OnClickListener createAcceptListener() {
        return responseListener;
    }

    public FoodAndBeverageMasterFragment.MasterState getMasterHost() {
        return FoodAndBeverageMasterFragment.findMasterState(this);
    }

    @Override
    public void onResume() {
        // The toolbar is configured before super.onResume runs.
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.purchase_confirmation),this);
        super.onResume();
    }
}
