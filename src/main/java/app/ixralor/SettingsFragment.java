/*
 * Builds the locator settings screen. It shows the logged-in user's name and picture, then starts
 * up to three requests. The first checks the kids PIN and sets the passcode switch and, on API 23
 * and later, the fingerprint switch. The second, a contact list refresh on a button, is wired only
 * under FFLENABLED with an abilitated bootstrap. The third, BootstrapLoader, fills in the QR code,
 * the upgrade panel and the position switch. showPositionSwitch and qrLayout are package-visible
 * so that BootstrapLoader can change them. The map state comes from the nearest MapMasterFragment
 * ancestor.
 */
package app.ixralor;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.accenture.msc.model.passenger.FFLContacts;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.aldatro.AldaTroMapFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.passcode.DeactivatePasscodeFragment;
import app.passcode.SetPasscodeFragment;
import app.passcode.TouchIdPasscodeFragment;
import app.session.FingerprintAuthenticator;

public class SettingsFragment extends FormFragment {

    /**
     * Package-visible so that BootstrapLoader can set its visibility, checked state and listener
     * once the bootstrap arrives.
     */
    SwitchCompat showPositionSwitch;
    View qrLayout;

    private SwitchCompat passcodeSwitch;
    private SwitchCompat touchIdSwitch;
    private View touchIdLayout;

    /**
     * Set only by a real touch on the fingerprint switch. Programmatic setChecked calls never pass
     * through the touch listener, so checked changes that arrive while this is false are ignored.
     */
    private Boolean touchIdPending = false;

    final MapMasterFragment.MapState getMapState() {
        return MapMasterFragment.findMapState(this);
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_freinds_family_locator_settings, container, false);
    }

    @Override
    public void onResume() {
        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(
                true,
                null,
                null,
                getString(R.string.txt_settings),
                this);
        FragmentHelper.setToolbarColor(this, R.color.accent);

        MapMasterFragment.setTopLayoutHiddenInParent(this, true);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init common
        Passenger passenger = MscApplication.getLoggedAccount().identity;

        ((TextView) view.findViewById(R.id.user_name)).setText(passenger.getNickName());
        UserView userImage = view.findViewById(R.id.user_image);
        userImage.setImageUrl(passenger.getPicture());

        ImageView userQrButton = view.findViewById(R.id.user_qr);
        userQrButton.setOnClickListener(v -> onUserQrClick(v));
        View watchListButton = view.findViewById(R.id.watch_list);
        watchListButton.setOnClickListener(v -> onWatchListClick(v));

        View upgradeLayout = view.findViewById(R.id.upgrade_layout);
        passcodeSwitch = (SwitchCompat) view.findViewById(R.id.passcode_switch);
        qrLayout = view.findViewById(R.id.qr_ll);
        touchIdSwitch = (SwitchCompat) view.findViewById(R.id.touch_id_switch);
        touchIdLayout = view.findViewById(R.id.touch_id_layout);
        // The switch and its status text start hidden, and only BootstrapLoader shows them, for an
        // abilitated ADULT bootstrap.
        showPositionSwitch = (SwitchCompat) view.findViewById(R.id.show_position_switch);
        showPositionSwitch.setVisibility(View.GONE);
        view.findViewById(R.id.show_status_txt).setVisibility(View.GONE);

        // init passcode
        new SpinnerRequestListener<CheckPinStatus.PinStatus>(this) {
            @Override
            protected boolean submit() {
                getComponent().getPinService().checkKidsPin(this);
                return true;
            }

            @Override
            public void onResponse(CheckPinStatus.PinStatus statusPin) {
                super.onResponse(statusPin);

                // enabled is fixed at response time. Each tap on the passcode switch opens the
                // deactivate flow if the PIN was enabled, and the set-passcode flow if it was not.
                boolean enabled = statusPin.isEnabled();
                passcodeSwitch.setChecked(enabled);
                // This is a click listener, not a checked-change listener, so every tap opens a
                // passcode flow.
                passcodeSwitch.setOnClickListener(v -> onPasscodeToggled(enabled, v));

                // Fingerprint setup runs only on API level 23 and later, so on older devices the
                // fingerprint row is left in its layout default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setupTouchIdSwitch(enabled);
                }
            }

            private void onPasscodeToggled(boolean enabled, View v) {
                if (enabled) {
                    FragmentUtils.navigateWithResultSimple(SettingsFragment.this, AldaTroMapFragment.newInstance(DeactivatePasscodeFragment.createInstance()));
                } else {
                    FragmentUtils.navigateWithResultSimple(SettingsFragment.this, AldaTroMapFragment.newInstance(SetPasscodeFragment.createInstance()));
                }
            }
        }.start();

        // This reads the bootstrap already held in the map state, which must be non-null here,
        // because BootstrapLoader replaces it only after its own response.
        if (MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.FFLENABLED) && getMapState().getBootstrap().isFFLAbilitate()) {
            view.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);
            View refreshButton = view.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the refresh button starts a fresh request, and each successful
                    // response shows a confirmation dialog.
                    new SpinnerRequestListener<FFLContacts>(SettingsFragment.this) {
                        @Override
                        protected boolean submit() {
                            getComponent().getIxraLorService().refreshContactList(this);
                            return true;
                        }

                        @Override
                        public void onResponse(FFLContacts response) {
                            super.onResponse(response);

                            DialogHelper.createBuilder(getContext())
                                    .setTitle(R.string.friends_family_locator_title)
                                    .setMessage(R.string.friends_family_locator_watch_list_updated)
                                    .setPositiveButton(null)
                                    .show();
                        }
                    }.start();

                }
            });
        }

        // The fragment is passed twice: once as the owner of the views BootstrapLoader changes,
        // and once as the host of its spinner. userQrButton is the image view that receives the QR
        // code.
        new BootstrapLoader(this, this, userQrButton, upgradeLayout, view).start();
    }

    private void setupTouchIdSwitch(boolean enabled) {
        // onSuccess shows the fingerprint row and sets it up from the PIN state. onFallback hides
        // the row entirely.
        FingerprintAuthenticator.authenticate(new FingerprintAuthenticator.FingerprintCallback() {
            @Override
            public void onSuccess(FingerprintManager fingerprintManager) {
                touchIdLayout.setVisibility(View.VISIBLE);

                // With the PIN enabled, the switch starts at the stored fingerprint setting and
                // becomes interactive. Without the PIN, it is forced off and disabled.
                if (enabled) {
                    touchIdSwitch.setEnabled(true);
                    touchIdSwitch.setClickable(true);
                    touchIdSwitch.setFocusable(true);
                    touchIdLayout.setEnabled(true);
                    touchIdSwitch.setChecked(ShipConfiguration.isActiveTouchIdPinCode());
                    // Returning false lets the touch event continue to the switch, so the switch
                    // still toggles after touchIdPending has been set.
                    touchIdSwitch.setOnTouchListener((v, event) -> onTouched(v, event));
                    touchIdSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTouchIdToggled(buttonView, isChecked));
                } else {
                    touchIdSwitch.setChecked(false);
                    touchIdSwitch.setEnabled(false);
                    touchIdSwitch.setClickable(false);
                    touchIdSwitch.setFocusable(false);
                    touchIdSwitch.setEnabled(false);
                    touchIdLayout.setEnabled(false);
                }
            }

            private boolean onTouched(View v, MotionEvent event) {
                touchIdPending = true;
                return false;
            }

            private void onTouchIdToggled(CompoundButton buttonView, boolean isChecked) {
                // For example, when the user turns the switch on: the touch sets the pending flag,
                // this call clears it, and the setup screen opens 250 ms later, leaving the stored
                // setting unchanged here. When the user turns it off, false is stored immediately.
                if (touchIdPending) {
                    touchIdPending = false;
                    if (isChecked) {
                        new Handler().postDelayed(() -> navigateToTouchIdSetup(), 250);
                    } else {
                        ShipConfiguration.setActiveTouchIdPinCode(isChecked);
                    }
                }
            }

            private void navigateToTouchIdSetup() {
                FragmentUtils.navigateWithResultSimple(SettingsFragment.this, AldaTroMapFragment.newInstance(TouchIdPasscodeFragment.createInstance()));
            }

            @Override
            public void onFallback() {
                touchIdLayout.setVisibility(View.GONE);
            }
        }, this, false);
    }

    private void onWatchListClick(View v) {
        FragmentUtils.navigateWithResultSimple(SettingsFragment.this, WatchListFragment.newInstance());
    }

    private void onUserQrClick(View v) {
        // A tap on the QR image only sets the scrolling flag through FragmentHelper.
        FragmentHelper.setScrolling(this, true);
    }
}
