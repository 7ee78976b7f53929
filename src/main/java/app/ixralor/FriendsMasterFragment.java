/*
 * Acts as a container that shows either the settings screen or the watch list as its child, chosen
 * by Mode, and manages a full-screen QR overlay on top. onStateChanged(true) shows the overlay
 * with the QR code taken from the map state's bootstrap and starts polling for pending contact
 * requests. Each poll runs only while the overlay is visible, and an empty result schedules the
 * next poll after the configured interval. A non-empty result opens a confirmation screen for the
 * first request and hides the overlay, which ends the polling. onDestroyView also ends it by
 * dropping all pending callbacks. onAddPassenger asks for camera permission and then opens the QR
 * scanner.
 */
package app.ixralor;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.IxraLor.AddContactRequestStatus;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.StateCallback;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;
import permissions.PermissionCallback;
import app.qrcode.AddPassengerQrFragment;
import app.postbooking.PostBookingMainFragment;

public class FriendsMasterFragment extends BaseMasterFragment implements StateCallback {
    private static final String ARG_MODE = "mode";

    /**
     * This handler carries only the delayed contact polls, so onDestroyView can clear it
     * completely without affecting other handlers.
     */
    private final Handler refreshHandler = new Handler();
    private Mode mode;
    private View overlayView;
    private ImageView qrCodeView;

    /**
     * Assigned in onViewCreated. Polls are scheduled only after the overlay is shown, so this
     * field is always set before any poll calls it.
     */
    private ErrorAwareListener<AddContactRequestStatus> contactsListener;

    /**
     * mode is also kept in the arguments so a recreated fragment restores it, so a fragment from
     * this factory is the only kind that works. The switch in onViewCreated needs mode to be non-null.
     */
    public static FriendsMasterFragment newInstance(Mode mode) {
        FriendsMasterFragment fragment = new FriendsMasterFragment();
        fragment.mode = mode;
        Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checking visibility is what stops the poll chain: once the overlay is hidden, no request is
     * made and no further poll is scheduled.
     */
    private void loadContactsIfVisible() {
        if (overlayView.getVisibility() == View.VISIBLE) {
            getComponent().getIxraLorService().getPendingContactRequests(contactsListener);
        }
    }

    private MapMasterFragment.MapState getMapState() {
        return MapMasterFragment.findMapState(this);
    }

    @Override
    public PostBookingMainFragment.Section getSection() {
        return null;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friends_master, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        overlayView = view.findViewById(R.id.overlay);
        View closeOverlay = view.findViewById(R.id.close_overlay);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code_big);

        closeOverlay.setOnClickListener(v -> onCloseOverlayClick(v));

        // Giving the overlay its own click listener makes it clickable, so taps on it do not reach
        // the views underneath.
        overlayView.setOnClickListener(v -> onOverlayClick(v));

        contactsListener = new ErrorAwareListener<AddContactRequestStatus>(this) {
            @Override
            public void onResponse(AddContactRequestStatus requestResult) {
                // Only the first pending request is opened. Calling onStateChanged(false) then
                // hides the overlay, so no further poll is scheduled.
                if (requestResult.size() > 0) {
                    FFLPassenger passengerInfo = requestResult.get(0);
                    pushFragment(IxraLorConfirmFragment.newInstance(passengerInfo), null);
                    onStateChanged(false);
                } else {
                    // An empty list keeps the polling going: the next check runs one configured
                    // interval later, and polling continues only while the overlay stays visible.
                    scheduleContactsRefresh();
                }
            }
        };

        // Restores mode from the arguments when the field is empty, for example on an instance the
        // framework recreated after newInstance had set it.
        if (mode == null && getArguments() != null) {
            mode = (Mode) getArguments().getSerializable(ARG_MODE);
        }

        if (isViewReady()) {
            switch (mode) {
                case SETTING:
                    showChildFragment(SettingsFragment.newInstance());
                    break;
                case WATCHLIST:
                    showChildFragment(WatchListFragment.newInstance());
                    break;
            }
        }
    }

    private void onCloseOverlayClick(View v) {
        onStateChanged(false);
    }

    private static void onOverlayClick(View v) {
        // consume..
    }

    @Override
    public void onStateChanged(boolean show) {
        if (overlayView != null) {
            if (show) {
                MapMasterFragment.MapState mapState = getMapState();
                // Showing requires the view, the map state, the bootstrap and a non-empty QR code
                // URL. If any of them is missing, the overlay is hidden even though show is true.
                if (qrCodeView != null && mapState != null && mapState.getBootstrap() != null && mapState.getBootstrap().getQrcode() != null && !mapState.getBootstrap().getQrcode().isEmpty()) {
                    overlayView.setVisibility(View.VISIBLE);
                    scheduleContactsRefresh();
                    // Transparent placeholders keep the overlay area blank until the QR image has
                    // loaded.
                    getComponent().getImageLoader().loadUrlWithPlaceholders(qrCodeView, mapState.getBootstrap().getQrcode(), R.color.transparent, R.color.transparent);
                } else {
                    overlayView.setVisibility(View.GONE);
                }
            } else {
                overlayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAddPassenger() {
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }

        CameraPermissionHelper.requestCameraPermission(this, new PermissionCallback() {
            @Override
            public void onPermissionNeverShowAgain() {
                // NOOP
            }

            @Override
            public void onPermissionGranted() {
                try {
                    // The scanner screen is pushed 250 ms after the permission is granted, through
                    // a new Handler on the current thread's looper. Any exception thrown while
                    // scheduling is logged, not rethrown.
                    new Handler().postDelayed(() -> openQrScanner(), 250);
                } catch (Exception e) {
                    Logger2.errorWithTag("IxraLorMaster", "Exception", e);
                }
            }

            @Override
            public void onPermissionDenied() {
                // NOOP
            }

            private void openQrScanner() {
                FriendsMasterFragment.this.pushFragment(AddPassengerQrFragment.newInstance(), null);
            }
        });
    }

    private void scheduleContactsRefresh() {
        // The delay is read from configuration every time a poll is scheduled.
        refreshHandler.postDelayed(() -> loadContactsIfVisible(), MscApplication.getConfiguration().getFFLPollingTimer());
    }

    @Override
    public void onDestroyView() {
        // Clearing every pending poll prevents a service call and an overlay lookup after the view
        // is gone.
        refreshHandler.removeCallbacksAndMessages(null);
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel() {
        FragmentHelper.goBack(this);
    }

    @Override
    public void onDone() {
        FragmentHelper.goBack(this);
    }

    public enum Mode {
        SETTING,
        WATCHLIST
    }
}
