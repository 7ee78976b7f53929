/*
 * Runs a face capture with a liveness check using the NFaceVerificationClient library, checks the
 * capture with a remote operation service, and stores the resulting photo in the check-in flow's
 * identity data. onViewCreated creates the client once and binds the views. Each onResume starts a
 * capture on a worker thread, refreshing the system token first if it has expired. The worker
 * configures the client from the bootstrap ThresholdList, builds the REST client and runs the
 * liveness, validate and finish steps. It then reports back on the UI thread through the abstract
 * success or failure callbacks. The volatile capturing flag stops two capture threads from running
 * at once, and onPause, back and close cancel the client.
 */
package app.checkin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.BitmapUtils;
import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.components.camera.MscNFaceVerificationView;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.config.ThresholdList;
import com.accenture.msc.model.security.SystemToken;
import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NCapturePreviewEvent;
import com.pelnenor.face.verification.client.NException;
import com.pelnenor.face.verification.client.NFaceVerificationClient;
import com.pelnenor.face.verification.client.NIcaoPositionWarnings;
import com.pelnenor.face.verification.client.NIcaoWarningsExtended;
import com.pelnenor.face.verification.client.NLivenessAction;
import com.pelnenor.face.verification.client.NOperationResult;
import com.pelnenor.face.verification.client.NStatus;
import com.pelnenor.face.verification.server.rest.ApiClient;
import com.pelnenor.face.verification.server.rest.api.OperationApi;

import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.request.PelnenorApiClient;
import app.session.SystemTokenManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

public abstract class FaceVerificationFragment extends NavigationFormFragment {

    private MscNFaceVerificationView faceView;

    /**
     * Created once per fragment instance and kept when the view is recreated. It stays null if
     * construction threw, which disables capture and the view bindings.
     */
    private NFaceVerificationClient client = null;
    /**
     * Rebuilt on every capture run, so each run sends the access token that is current when the
     * run starts.
     */
    private OperationApi operationApi = null;

    /**
     * True while no capture thread is running. startCapture clears it and the worker's finally
     * block sets it again. It is volatile because the worker thread writes it and the main thread
     * reads it in onResume.
     */
    private volatile boolean capturing = true;

    /**
     * Holds the back callback added in onResume so that onPause can remove it.
     */
    private OnBackPressedCallback backPressedCallback = null;

    /**
     * Runs on the UI thread when the client cannot be created, or when finishOperation returns a
     * status other than SUCCESS or CANCELED. Exceptions in the capture loop do not trigger it.
     */
    protected abstract void onCaptureFailed();

    /**
     * Runs on the UI thread after the compressed photo has been stored in identity data. The
     * developer back-door button also calls it, with no photo stored.
     */
    protected abstract void onCaptureSucceeded();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_neurotech_photo, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is closed on its own thread so the main thread does not wait on close.
        // closeClient only logs any exception it throws.
        if (client != null) {
            new Thread(this::closeClient).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentHelper.registerBackHandler(this);
        if (backPressedCallback != null) {
            // Removing the back callback here and adding a new one in onResume keeps at most one
            // callback active while the fragment is resumed.
            backPressedCallback.remove();
        }
        if (client != null) {
            // Pausing cancels a capture that is in progress. A run that ends with status CANCELED
            // does not call onCaptureFailed, so leaving the screen is not reported as a failure.
            client.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);
        FragmentHelper.setBackStatus(true, this);
        getCheckinPresenter().setProgressVisible(false);
        // The callback is added on each resume and removed on pause; it is also tied to the view
        // lifecycle owner, so it is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (FaceVerificationFragment.this.client != null) {
                    FaceVerificationFragment.this.client.cancel();
                }
                FaceVerificationFragment.this.getNavController().popBackStack();
            }
        });
        // A new run starts only when no run is active and the client exists. If the token refresh
        // is expired, the run waits for the refreshed SystemToken so that runCaptureLoop reads a
        // fresh access token.
        if (capturing && client != null) {
            if (MscApplication.getFileHelper().isLastRefreshExpired()) {
                MscApplication.getFileHelper().refreshSystemToken(new ErrorAwareListener<SystemToken>(SystemToken.class) {
                    @Override
                    public void onResponse(SystemToken token) {
                        startCapture();
                    }
                });
            } else {
                startCapture();
            }
        }
        FragmentUtils.requestFocusOnUiThread(this);
        // faceView stays null when client creation failed, because onViewCreated returns before
        // binding it.
        if (faceView != null) {
            faceView.refresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (client == null) {
            try {
                // Built only when no client exists yet, so a recreated view reuses the existing
                // client.
                client = new NFaceVerificationClient(1);
            } catch (NException e) {
                Logger2.logException(e);
                // Posting defers the failure callback to the UI thread, after onViewCreated has
                // returned.
                view.post(this::onCaptureFailed);
            }

            // Shares the client with the check-in flow. This runs even when construction failed,
            // and then stores null.
            getCheckinPresenter().getIdentityData().setVerificationClient(client);
        }

        if (client == null) {
            // Without a client, no views or listeners are bound. This is why onCancelClick and
            // onBackDoorClick can use client without a null check.
            return;
        }

        this.faceView = view.findViewById(R.id.nFaceView);
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.sub_title);
        faceView.setTextViews(title, subtitle);

        View cancelButton = view.findViewById(R.id.close);
        cancelButton.setOnClickListener(this::onCancelClick);

        // The back-door button is shown and wired only in developer builds.
        if (MscApplication.getConfiguration().isDeveloperApp()) {
            View backDoorButton = view.findViewById(R.id.button_back_door);
            backDoorButton.setVisibility(View.VISIBLE);
            backDoorButton.setOnClickListener(this::onBackDoorClick);
        }
    }

    private void startCapture() {
        // The flag is cleared before the thread starts, so a second onResume that arrives before
        // the worker runs does not start a second run.
        this.capturing = false;
        new Thread(() -> runCaptureLoop()).start();
    }

    private void runCaptureLoop() {
        try {
            // An empty camera list is only logged; execution continues to the lookup below.
            if (client.getAvailableCameraNames().length == 0) {
                Logger2.debug("No camera detected");
            }
            // Uses the camera name at index 1. With fewer than two cameras, get throws, and the
            // catch block below logs the exception and shows a toast.
            String cameraName = Arrays.asList(client.getAvailableCameraNames()).get(1);
            client.setCurrentCamera(cameraName);
            client.setCapturePreviewListener(this::onCapturePreview);

            ThresholdList thresholdList = MscApplication.getConfiguration().getGenericBootstrap().getThresholdList();

            client.setTimeout(thresholdList.getTakePhotoTimeout());
            client.setLivenessMode(thresholdList.getLivenessMode());
            client.setCheckIcaoCompliance(thresholdList.isCheckIcao());
            // The (byte) casts keep only the low 8 bits, so a configured 200 reaches the client as
            // -56. Values from 0 to 127 pass through unchanged.
            client.setQualityThreshold((byte) thresholdList.getQualityThreshold());
            client.setLivenessThreshold((byte) thresholdList.getLivenessThreshold());
            client.setPassiveLivenessQualityThreshold((byte) thresholdList.getPassiveLivenessQualityThreshold());
            client.setPassiveLivenessSensitivityThreshold((byte) thresholdList.getPassiveLivenessSensitivityThreshold());
            client.setMatchingThreshold(thresholdList.getMatching());
            client.setLivenessBlinkTimeout(thresholdList.getLivenessBlinkTimeout());

            // ICAO WARNING FILTER
            ArrayList<NIcaoPositionWarnings> positionFilters = new ArrayList<>();

            // Each position flag enabled in the config adds one warning type to the ICAO filter.
            // With all flags off, the list stays empty.
            if(thresholdList.isRollLeft())
                positionFilters.add(NIcaoPositionWarnings.ROLL_LEFT);

            if(thresholdList.isRollRight())
                positionFilters.add(NIcaoPositionWarnings.ROLL_RIGHT);

            if(thresholdList.isYawLeft())
                positionFilters.add(NIcaoPositionWarnings.YAW_LEFT);

            if(thresholdList.isYawRight())
                positionFilters.add(NIcaoPositionWarnings.YAW_RIGHT);

            if(thresholdList.isPitchUp())
                positionFilters.add(NIcaoPositionWarnings.PITCH_UP);

            if(thresholdList.isPitchDown())
                positionFilters.add(NIcaoPositionWarnings.PITCH_DOWN);

            if(thresholdList.isTooNear())
                positionFilters.add(NIcaoPositionWarnings.TOO_NEAR);

            if(thresholdList.isTooFar())
                positionFilters.add(NIcaoPositionWarnings.TOO_FAR);

            if(thresholdList.isTooNorth())
                positionFilters.add(NIcaoPositionWarnings.TOO_NORTH);

            if(thresholdList.isTooSouth())
                positionFilters.add(NIcaoPositionWarnings.TOO_SOUTH);

            if(thresholdList.isTooEast())
                positionFilters.add(NIcaoPositionWarnings.TOO_EAST);

            if(thresholdList.isTooWest())
                positionFilters.add(NIcaoPositionWarnings.TOO_WEST);

            // EnumSet.copyOf throws on an empty non-EnumSet collection, so the filter is set only
            // when at least one flag was enabled. Otherwise the client keeps its own default
            // filter.
            if(!positionFilters.isEmpty()) {
                client.setIcaoWarningFilter(EnumSet.copyOf(positionFilters));
            }

            // Sets one threshold for each extended ICAO warning type, using the same byte
            // narrowing as the thresholds above.
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.SATURATION, (byte)thresholdList.getSaturation() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.SHARPNESS,  (byte)thresholdList.getSharpness() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.BACKGROUND_UNIFORMITY, (byte)thresholdList.getBackgroundUniformity() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.GRAYSCALE_DENSITY, (byte)thresholdList.getGrayscaleDensity() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.LOOKING_AWAY, (byte)thresholdList.getLookingAway() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.RED_EYE, (byte)thresholdList.getRedEye() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.FACE_DARKNESS, (byte)thresholdList.getFaceDarkness() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.UNNATURAL_SKIN_TONE, (byte)thresholdList.getUnnaturalSkinTone());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.WASHED_OUT, (byte)thresholdList.getWashedOut() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.PIXELATION, (byte)thresholdList.getPixelation() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.SKIN_REFLECTION, (byte)thresholdList.getSkinReflection() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.GLASSES_REFLECTION, (byte)thresholdList.getGlassesReflection() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.EXPRESSION, (byte)thresholdList.getExpression());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.DARK_GLASSES, (byte)thresholdList.getDarkGlasses());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.BLINK, (byte)thresholdList.getBlink());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.MOUTH_OPEN, (byte)thresholdList.getMouthOpen());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.HEAVY_FRAME, (byte)thresholdList.getHeavyFrame());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.OCCLUSION, (byte)thresholdList.getOcclusion());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.RESOLUTION, (byte)thresholdList.getResolution());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.MOTION_BLUR, (byte)thresholdList.getMotionBlur());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.COMPRESSION_ARTIFACTS, (byte)thresholdList.getCompressionArtifacts());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.OVEREXPOSURE, (byte)thresholdList.getOverexposure());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.UNDEREXPOSURE, (byte)thresholdList.getUnderexposure());
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.GLASSES, (byte)thresholdList.getGlasses() );
            client.setIcaoWarningExtendedThreshold(NIcaoWarningsExtended.HAT, (byte)thresholdList.getHat() );

            client.setDetectionConfidenceThreshold((byte) thresholdList.getDetectionConfidenceThreshold());

            ApiClient apiClient = new PelnenorApiClient();
            apiClient.setBasePath(MscApplication.getConfiguration().getUrl("layer7_face_verification_base_url"));
            // The bearer token is read from SystemTokenManager at this point, which is why
            // onResume refreshes an expired token before starting the run.
            apiClient.addDefaultHeader("Authorization", "Bearer " + SystemTokenManager.getAccessToken());
            apiClient.setApiKey(MscApplication.getConfiguration().getStrategy().getApiKey());
            // Connect timeout in milliseconds, so 10 seconds.
            apiClient.setConnectTimeout(10000);
            // Restricts the HTTP client to HTTP/1.1 through HttpProtocolList.
            apiClient.getHttpClient().protocols(new HttpProtocolList(FaceVerificationFragment.this));
            this.operationApi = new OperationApi(apiClient);

            // Blocks this worker thread until the liveness capture completes, and returns the
            // captured data sent to the server below.
            byte[] livenessImage = client.startCheckLiveness();

            // Successfull Capture
            faceView.showSuccess();
            // The server's reply to the liveness data is passed back to the client, which produces
            // the final operation result.
            byte[] validTokenImage = operationApi.validate(livenessImage);
            NOperationResult result = client.finishOperation(validTokenImage);

            // success capture if status is SUCCESS
            if (result.getStatus() == NStatus.SUCCESS) {
                String quality = String.format("Success with %s quality", result.getQuality());
                TextViewUtils.showToast(getContext(), quality);
                faceView.setEventInfo(result);

                Bitmap tokenImage = result.getTokenImage();
                // The token image is compressed to the configured maximum upload size and stored
                // as the photo that PhotoResultFragment later displays and accepts.
                getCheckinPresenter().getIdentityData().setPhoto(BitmapUtils.compressBitmap(tokenImage, MscApplication.getConfiguration().getMaxUploadSecurityPhoto()));

                // The outcome callbacks touch fragment UI and navigation, so they are moved from
                // the worker thread to the UI thread.
                requireActivity().runOnUiThread(this::onCaptureSucceeded);
            } else {
                String quality = String.format("Capturing failed: %s", result.getStatus());
                TextViewUtils.showToast(getContext(), quality);
                // A CANCELED status comes from a cancel on pause, back or close, and is only
                // toasted, not reported as a failure.
                if (result.getStatus() != NStatus.CANCELED) {
                    requireActivity().runOnUiThread(this::onCaptureFailed);
                }
            }
        } catch (Exception e) {
            // Exceptions end the run with a log entry and a toast, and call neither outcome
            // callback.
            Logger2.logException(e);
            TextViewUtils.showToast(getContext(), "Failed startCapturing function: " + e.getMessage());
        } finally {
            // Resetting the flag in finally lets the next onResume start a new run whatever the
            // outcome.
            capturing = true;
        }
    }

    private void closeClient() {
        try {
            client.close();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    //region listener
    private void onCancelClick(final View view) {
        // Cancels any running capture before leaving the screen.
        this.client.cancel();
        getNavController().popBackStack();
    }

    private void onBackDoorClick(View view) {
        // Skips capture entirely and reports success without storing a photo.
        this.client.cancel();
        onCaptureSucceeded();
    }

    /**
     * Called by the client for each preview event. It logs the requested liveness actions and the
     * extended ICAO warnings as space-separated enum names, then passes the event to the view for
     * display.
     */
    private void onCapturePreview(NCapturePreviewEvent e) {
        StringBuilder sb = new StringBuilder();
        StringBuilder icao = new StringBuilder();
        for (NLivenessAction action : e.getCapturePreview().getLivenessAction()) {
            sb.append(action.name()).append(" ");
        }

        //warning
        for (NIcaoWarningsExtended action : e.getCapturePreview().getIcaoWarningsExtended()) {
            icao.append(action.name()).append(" ");
        }

        Logger2.warn("Action: " + sb.toString() + " | Icao: " + icao.toString());

        faceView.setEvent(e);
    }
    //endregion

    //region helper
    public MobileCheckInFlowFragment.CheckInFlowState getCheckinPresenter() {
        // Finds the enclosing check-in flow controller. That controller holds the identity data
        // shared with PhotoResultFragment.
        return MobileCheckInFlowFragment.findFlowController(this);
    }
    //endregion
}
