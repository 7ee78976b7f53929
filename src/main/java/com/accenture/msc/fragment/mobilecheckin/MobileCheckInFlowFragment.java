/*
 * Hosts the mobile check-in navigation graph and keeps the state that its child screens share.
 * When the view is created, it builds a CheckInFlowState seeded with the travelmates given to
 * newInstance. It then waits for the generic bootstrap before inflating the graph, whose start
 * screen depends on whether travelmates were supplied. Child fragments reach the shared state
 * through findFlowController, which walks up their parent chain. Updates go through submitUpdate,
 * which posts the change, re-fetches the travelmates and re-selects the current passenger before
 * the caller's listener runs. The cancel paths ask for confirmation and then pop back to the edit
 * screen.
 */
package com.accenture.msc.fragment.mobilecheckin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.checkin.ArrivalTimeSlots;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.creditCard.CreditCardGatewayRequest;
import com.accenture.msc.model.creditCard.CreditCardGatewayResponse;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.MobileCheckinUpdate;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.accenture.msc.model.passenger.TravelmatesMobileCheckin;
import com.accenture.msc.model.personalinfo.billing.BillingCompact;
import com.accenture.msc.model.personalinfo.billing.CreditCard;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer;
import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NFaceVerificationClient;

import com.android.volley.Response;
import app.common.BaseFragment;
import app.fragment.NavigationMasterFragment;
import app.navigation.DialogHelper;
import app.postbooking.PostBookingMainFragment;

import java.util.ArrayList;
import java.util.List;

public class MobileCheckInFlowFragment extends NavigationMasterFragment {

    /**
     * Set only by newInstance, directly on the field rather than through an arguments bundle; a
     * null value makes initNavGraph start on the minor-user screen instead of the home screen.
     */
    private TravelmatesMobileCheckin travelmates;
    /**
     * Assigned in initNavGraph and null until then; onCloseAll, navigateToEdit and
     * onCancelConfirmed all dereference it.
     */
    private NavController navController;
    /**
     * Created only in onViewCreated; until then findFlowController returns null for any fragment
     * inside this flow.
     */
    private CheckInFlowState checkInState;

    @Override
    protected int getNavGraphId() {
        return R.xml.mobile_check_in_flow_graph;
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state and graph are built only when isStopped() reports true; otherwise the existing
        // checkInState and graph are left as they are.
        if (isStopped()) {
            checkInState = new CheckInFlowState();
            checkInState.setTravelmates(travelmates);
            // The flow's forms read the generic bootstrap (phone prefixes, nationalities, documents,
            // the photo's thresholds): fetched first when the app holds none yet.
            MscApplication.getConfiguration().getGenericBootstrap(bootstrap -> initNavGraph());
        }
    }

    @Override
    protected void initNavGraph() {
        // Without a nav host nothing is inflated and navController stays null.
        if(navHostFragment != null) {
            navController = navHostFragment.getNavController();
            NavGraph graph = navController.getNavInflater().inflate(getNavGraphId());

            // Example: newInstance(list) starts on mobileCheckInHomeFragment, while
            // newInstance(null) starts on mobileCheckInMinorUserFragment.
            if(travelmates != null) {
                graph.setStartDestination(R.id.mobileCheckInHomeFragment);
            }
            else {
                graph.setStartDestination(R.id.mobileCheckInMinorUserFragment);
            }

            // The start destination is set on the inflated graph before it is handed to the
            // controller, so the first screen shown is the one chosen above.
            navController.setGraph(graph);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        showCancelDialog();
    }

    @Override
    public void onCloseAll() {
        super.onCloseAll();
        // Pops back to the home screen and keeps it (inclusive false), which discards every screen
        // above it.
        navController.popBackStack(R.id.mobileCheckInHomeFragment, false);
    }

    public static MobileCheckInFlowFragment newInstance(TravelmatesMobileCheckin travelmates) {
        MobileCheckInFlowFragment fragment = new MobileCheckInFlowFragment();
        fragment.travelmates = travelmates;
        return fragment;
    }

    // Walks up the parent chain to the enclosing flow fragment and returns its state.
    public static CheckInFlowState findFlowController(BaseFragment fragment) {
        if(fragment instanceof MobileCheckInFlowFragment) {
            return ((MobileCheckInFlowFragment)fragment).checkInState;
        }

        Fragment parentFragment = fragment;
        do {
            parentFragment = parentFragment.getParentFragment();
            if (parentFragment == null) {
                return null;
            }
        } while (!(parentFragment instanceof MobileCheckInFlowFragment));

        return ((MobileCheckInFlowFragment) parentFragment).checkInState;
    }

    /**
     * An inner, non-static class, so it reaches the enclosing fragment's navController, presenter
     * and progress bar, and is valid only while that fragment is alive.
     */
    public class CheckInFlowState {

        /**
         * Set by startCheckIn and replaced by refreshPassenger with the matching entry from the
         * freshly fetched travelmates.
         */
        private PassengerMobileCheckIn passengerCheckIn;
        /**
         * Seeded from the outer field by onViewCreated and replaced on each refresh; the outer
         * fragment's own travelmates field is not updated.
         */
        private TravelmatesMobileCheckin travelmates;
        private IdentityVerificationData identityData;
        private CreditCardState creditCardState;
        private ArrivalTimeSlotsHolder arrivalTimeSlotsHolder;

        public PassengerMobileCheckIn getPassengerCheckIn() {
            return passengerCheckIn;
        }

        /**
         * Created lazily on first access; calling initIdentityData later replaces the object and
         * drops all scan, photo and document data.
         */
        public IdentityVerificationData getIdentityData() {
            if(identityData == null) {
                initIdentityData();
            }
            return identityData;
        }

        /**
         * Returns the very same object as getIdentityData.
         */
        public IdentityVerificationData getDocumentData() {
            return getIdentityData();
        }

        /**
         * Drops the stored face photo so a new capture starts from nothing.
         */
        public void resetPhoto() {
            getIdentityData().setPhoto(null);
        }

        public ArrivalTimeSlotsHolder getArrivalTimeSlotsHolder() {
            if(arrivalTimeSlotsHolder == null) {
                initArrivalTimeSlotsHolder();
            }
            return arrivalTimeSlotsHolder;
        }

        public TravelmatesMobileCheckin getTravelmates() {
            return travelmates;
        }

        public CreditCardState getCreditCardState() {
            if(creditCardState == null) {
                initCreditCardState();
            }
            return creditCardState;
        }

        /**
         * Re-fetches all travelmates, then looks up the passenger whose id matches the one in the
         * update. The caller's listener receives RequestResult(true) only after both fields have
         * been replaced.
         */
        public void refreshPassenger(MobileCheckinUpdate update, Response.Listener<RequestResult> response) {
            getPresenter().getCheckInService().getTravelmatesMobileCheckin(new ErrorAwareListener<TravelmatesMobileCheckin>(MobileCheckInFlowFragment.this) {
                @Override
                public void onResponse(TravelmatesMobileCheckin serverTravelmates) {
                    travelmates = serverTravelmates;
                    passengerCheckIn = travelmates.getPassenger(update.getPassengerMobileCheckIn().getPassenger().getPassengerId());
                    response.onResponse(new RequestResult(true));
                }
            });
        }

        /**
         * This and the other init methods always create a new object, so they also act as resets
         * for their part of the flow.
         */
        public void initCreditCardState() {
            creditCardState = new CreditCardState();
        }

        public void initIdentityData() {
            identityData = new IdentityVerificationData();
        }

        public void initArrivalTimeSlotsHolder() {
            arrivalTimeSlotsHolder = new ArrivalTimeSlotsHolder();
        }

        /**
         * Returns to the edit screen and leaves it on top (inclusive false), the same target the
         * cancel dialog uses.
         */
        public void navigateToEdit() {
            navController.popBackStack(R.id.mobileCheckInEditFragment, false);
        }

        public void startCheckIn(PassengerMobileCheckIn passengerCheckIn) {
            this.passengerCheckIn = passengerCheckIn;
        }

        public void setTravelmates(TravelmatesMobileCheckin travelmates) {
            this.travelmates = travelmates;
        }

        public void cancelFlow() {
            showCancelDialog();
        }

        public void updateStep(int current, int total) {
            showProgress(current, total);
        }

        public void setProgressVisible(boolean visible) {
            // Drives the progress bar inherited from the enclosing fragment, so the bar is hidden
            // with GONE rather than INVISIBLE and takes no space.
            horizontalProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        /**
         * Two requests run in sequence: the update is posted, and on success refreshPassenger
         * runs. The caller's listener therefore sees its response only after passengerCheckIn and
         * travelmates hold the server's new data.
         */
        public void submitUpdate(MobileCheckinUpdate update, ErrorAwareListener<RequestResult> listener) {
            getPresenter().getCheckInService().updateMobileCheckin(update, new ErrorAwareListener<RequestResult>(MobileCheckInFlowFragment.this, listener) {
                @Override
                public void onResponse(RequestResult requestResult) {
                    refreshPassenger(update, listener);
                }
            });
        }
    }

    /**
     * A static class with no link to the fragment: it only carries the scanned document, the face
     * photo and the recognizer objects between screens.
     */
    public static class IdentityVerificationData {
        private IdentificationDocument document;
        private String scanNumber;
        private byte[] faceImage;
        private String scanCode;
        private NFaceVerificationClient faceClient;
        private BlinkIdSingleSideRecognizer blinkIdRecognizer;
        private com.microblink.blinkid.entities.recognizers.RecognizerBundle blinkIdResultHolder;
        /**
         * Nationality and gender keys read from the scanned MRZ; the result screen preselects its
         * spinners with them.
         */
        private String nationality;
        private String gender;

        public IdentificationDocument getDocument() {
            return document;
        }

        public String getScanNumber() {
            return scanNumber;
        }

        public byte[] getPhoto() {
            return faceImage;
        }

        public String getScanCode() {
            return scanCode;
        }

        /**
         * Creates the recognizer and its bundle together, so the bundle always wraps the same
         * recognizer that is returned here.
         */
        public BlinkIdSingleSideRecognizer getRecognizer() {
            if(blinkIdRecognizer == null) {
                initRecognizer();
            }
            return blinkIdRecognizer;
        }

        /**
         * Null until getRecognizer or initRecognizer has run.
         */
        public com.microblink.blinkid.entities.recognizers.RecognizerBundle getRecognizerBundle() {
            return blinkIdResultHolder;
        }

        /**
         * Replaces both objects, so a bundle obtained earlier still refers to the old recognizer.
         */
        public void initRecognizer() {
            blinkIdRecognizer = new BlinkIdSingleSideRecognizer();
            blinkIdResultHolder = new com.microblink.blinkid.entities.recognizers.RecognizerBundle(blinkIdRecognizer);
        }

        public void setDocument(IdentificationDocument document) {
            this.document = document;
        }

        public void setScanNumber(String scanNumber) {
            this.scanNumber = scanNumber;
        }

        public void setPhoto(byte[] faceImage) {
            this.faceImage = faceImage;
        }

        public void setScanCode(String scanCode) {
            this.scanCode = scanCode;
        }

        public String getNationalityKey() {
            return nationality;
        }

        public String getGenderKey() {
            return gender;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setVerificationClient(NFaceVerificationClient faceClient) {
            this.faceClient = faceClient;
        }
    }

    /**
     * An inner class because the request builders read the current passenger from the enclosing
     * fragment's checkInState.
     */
    public class CreditCardState {
        private CreditCard creditCard;
        private List<BasePassengerWrapper> passengers;
        private boolean processing = false;
        private CreditCardGatewayResponse paymentResponse;

        /**
         * Needs setPaymentResponse to have run first, since the token comes from paymentResponse.
         * The request lists the other passengers' ids and names the current passenger as owner.
         */
        public CreditCardGatewayRequest buildFinalizeRequest() {
            CreditCardGatewayRequest request = new CreditCardGatewayRequest(this.getOtherPassengerIds(),
                    this.paymentResponse.getPaymentToken(),
                    CreditCardGatewayRequest.CCGatewayStage.FINALIZE);
            request.setPassengerOwner(checkInState.getPassengerCheckIn().getPassenger().getPassengerId());
            return request;
        }

        /**
         * The init stage carries only the current passenger's id.
         */
        public CreditCardGatewayRequest buildInitRequest() {
            return new CreditCardGatewayRequest(checkInState.getPassengerCheckIn().getPassenger().getPassengerId(),
                    CreditCardGatewayRequest.CCGatewayStage.INIT);
        }

        public CreditCard getCreditCard() {
            return creditCard;
        }

        public CreditCardGatewayResponse getPaymentResponse() {
            return paymentResponse;
        }

        /**
         * Returns null when setPassengers has not run. Otherwise every passenger except the
         * current one is kept, compared without case: with current id "A1" and passengers a1 and
         * B2, the result is ["B2"]. Repeated ids are kept as often as they appear.
         */
        public List<String> getOtherPassengerIds() {
            if(this.passengers == null) {
                return null;
            }
            ArrayList<String> ids = new ArrayList<>();
            for (BasePassengerWrapper passenger : this.passengers) {
                if (!checkInState.getPassengerCheckIn().getPassenger().getPassengerId().equalsIgnoreCase(passenger.getPassenger().getPassengerId())) {
                    ids.add(passenger.getPassenger().getPassengerId());
                }
            }
            return ids;
        }

        public boolean isProcessing() {
            return processing;
        }

        /**
         * Only the card is kept from the billing object.
         */
        public void setCreditCardFrom(BillingCompact billingCompact) {
            this.creditCard = billingCompact.getCreditCard();
        }

        public void setPaymentResponse(CreditCardGatewayResponse gatewayResponse) {
            this.paymentResponse = gatewayResponse;
        }

        public void setPassengers(List<BasePassengerWrapper> passengers) {
            this.passengers = passengers;
        }

        public void setProcessing(boolean processing) {
            this.processing = processing;
        }
    }

    public static class ArrivalTimeSlotsHolder {
        private ArrivalTimeSlots arrivalTimeSlots;

        public ArrivalTimeSlots getSlots() {
            return arrivalTimeSlots;
        }

        public void setSlots(ArrivalTimeSlots arrivalTimeSlots) {
            this.arrivalTimeSlots = arrivalTimeSlots;
        }
    }

    /**
     * The signature matches DialogInterface.OnClickListener, so showCancelDialog can pass this as
     * a method reference.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        navController.popBackStack(R.id.mobileCheckInEditFragment, false);
    }

    /**
     * The negative button has a null listener, so it only closes the dialog; the positive button
     * confirms and pops back to the edit screen.
     */
    public void showCancelDialog() {
        DialogHelper.createBuilder(getContext())
                .setTitle(R.string.mobile_checkin_cancel_dialog_title)
                .setMessage(R.string.mobile_checkin_cancel_dialog_message)
                .setNegativeButton(getString(R.string.search_bar_cancel_button), null)
                .setPositiveButton(getString(R.string.confirm), this::onCancelConfirmed)
                .show();
    }
}
