/*
 * Scans a QR code, searches for passengers by its text and routes by the number of matches. No
 * match shows an invalid-code alert, one match goes straight through the add checks, and several
 * open the result list. The session found through the enclosing master holds the search info and
 * the results. A request error, an invalid code or a refused dialog each resume scanning so the
 * user can try again. On success the session is told about the passenger and the flow is closed.
 */
package com.accenture.msc.fragment.postbooking.add_passenger;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.fragment.NavHostBaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.qrcode.BaseQrScanFragment;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.passenger.PassengerInfoSearch;
import com.accenture.msc.model.passenger.PassengerWrapper;
import com.accenture.msc.model.passenger.TravelMates;
import com.msccruises.mscforme.R;

import com.android.volley.VolleyError;

import barcode.ScanResult;

public class QrCodeSearchPassengerFragment extends BaseQrScanFragment {
    public QrCodeSearchPassengerFragment(){}


    public static QrCodeSearchPassengerFragment newInstance(){
        return new QrCodeSearchPassengerFragment();
    }

    @Override
    protected void navigateBack() {
        // Inside the nav graph the scanner pops itself; outside it, the base behaviour is used.
        if(getNavController() != null){
            getNavController().popBackStack();
        }else{
            super.navigateBack();
        }
    }

    @Override
    protected void handleBarcode(ScanResult scanResult) {
        // The search info is stored before the request because the add checks later read its
        // selected date.
        final PassengerInfoSearch search = new PassengerInfoSearch(scanResult.getText());
        getSession().setSearchInfo(search);

        new SpinnerRequestListener<TravelMates>(this){


            @Override
            public void onResponse(TravelMates result) {
                super.onResponse(result);
                FragmentUtils.requestFocusOnUiThread(QrCodeSearchPassengerFragment.this);
                if(result.isEmpty()){
                    String message = QrCodeSearchPassengerFragment.this.getString(R.string.guest_add_passenger_qr_not_valid);
                    // OK is the only button, and it resumes scanning.
                    DialogHelper.createBuilder(QrCodeSearchPassengerFragment.this.getContext())
                            .setMessage(message)
                            .setOkButton((d, w)->onInvalidQrDismissed(d, w)).showDialog();

                }else if (result.size() == 1){
                    // A single match skips the result list. The session's allowDuplicate flag is
                    // passed in as isCrewAllowed.
                    AddPassengerMasterFragment.checkAndAddPassenger(
                            result.get(0), QrCodeSearchPassengerFragment.this.getSession(), QrCodeSearchPassengerFragment.this, (p)-> onPassengerReady(p),
                            (d,w)->onDuplicateDismissed(d, w),                             QrCodeSearchPassengerFragment.this.getSession().isAllowDuplicate());

                }else{
                    // Several matches are kept on the session for the result screen to list.
                    QrCodeSearchPassengerFragment.this.getSession().setTravelMates(result);
                    QrCodeSearchPassengerFragment.this.navigateToDestination(R.id.action_QrCodeSearchPassengerFragment_to_SearchPassengerResultFragment);
                }

            }

            @Override
            protected boolean submit() {
                QrCodeSearchPassengerFragment.this.getPresenter().getMenuInfo().searchPassenger(this, search);
                return true;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Resumes scanning after the base class has handled the failed request.
                QrCodeSearchPassengerFragment.this.resumeScanning();
            }



            // Used as the negative handler, so it runs on OK of the duplicate and valdatro alerts
            // and on cancel of the excursion and price warnings.
            private void onDuplicateDismissed(DialogInterface dialog, int which) {
                QrCodeSearchPassengerFragment.this.resumeScanning();
            }

            private void onInvalidQrDismissed(DialogInterface dialog, int which) {
                QrCodeSearchPassengerFragment.this.resumeScanning();
            }

            private void onPassengerReady(PassengerWrapper passengerWrapper) {
                // The session is told about the passenger before any navigation. The master then
                // pops its own stack if it has a current destination; otherwise the parent
                // fragment is popped.
                QrCodeSearchPassengerFragment.this.getSession().onPassengerSelected(passengerWrapper);
                QrCodeSearchPassengerFragment.this.getSession().onPassengerConfirmed(passengerWrapper);
                NavHostBaseFragment fragment = AddPassengerMasterFragment.findAddPassengerFragment(QrCodeSearchPassengerFragment.this);
                if(fragment != null && fragment.hasCurrentDestination()){
                    fragment.getNavController().popBackStack();
                }else{
                    FragmentHelper.popParentFragment(QrCodeSearchPassengerFragment.this.getParentFragment());
                }
            }
        }.start();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.qr_code_instruction_add_passenger);
    }
    @Override
    public void onResume() {
        super.onResume();
        FragmentUtils.requestFocusOnUiThread(this);
    }

    public AddPassengerMasterFragment.AddPassengerSession getSession(){
        return AddPassengerMasterFragment.findSession(this);
    }
}
