/*
 * Handles the answer to a request that keeps restaurant holds alive. On success it clears the
 * in-progress flag and closes any earlier extension dialog. If not every restaurant was extended,
 * it refreshes the recap and shows a message naming them. It then passes the new duration to the
 * master state so that the next extension is scheduled. On error it only clears the flag, which
 * ends the chain until something schedules again.
 */
package com.accenture.msc.fragment.postbooking.foodAndBeverage;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.model.foodAndBeverage.ExtendBookingResponse;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;

import com.android.volley.VolleyError;

class ExtendBookingListener extends ErrorAwareListener<ExtendBookingResponse> {
    final FoodAndBeverageMasterFragment owner;

    ExtendBookingListener(FoodAndBeverageMasterFragment owner, Class<ExtendBookingResponse> clazz) {
        super(clazz);
        this.owner = owner;
    }

    @Override
    public void onResponse(ExtendBookingResponse response) {
        // Cleared first so that the scheduling calls at the end of this method can post a new
        // timer.
        owner.extendInProgress = false;
        if (owner.extendDialog != null) owner.extendDialog.dismiss();

        // An incomplete response means some restaurants were not extended; their names are filled
        // in from the product's packages before the message is built.
        if (!response.isComplete()) {
            response.setNames(owner.masterState.getReservation().getProduct().getPackages());
            owner.masterState.refreshRecap();
            owner.extendDialog = DialogHelper.createBuilder(owner.getContext())
                    .setMessage(owner.getString(R.string.f_b_dialog_extend_message)
                            .replace("{RestaurantsName}", response.notExtendedRestaurant()))
                    .setPositiveButton(null)
                    .show();
        }

        // The server gives seconds and the master state works in milliseconds, so 300 becomes
        // 300000. A zero duration is ignored by extendReservation, and that ends the chain.
        owner.masterState.extendReservation(response.getReservationDurationSec() * 1000);
        // extendReservation may already have scheduled a timer. This call then finds
        // extendInProgress set and returns, so a second timer is never posted.
        owner.scheduleExtend();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        owner.extendInProgress = false;
    }
}
