/*
 * Loads the bootstrap through the service, stores it in the map state, and then adjusts the views
 * of the owning SettingsFragment. It reaches that fragment's package-visible qrLayout and
 * showPositionSwitch directly. The kids status from configuration, the response's isFFLAbilitate
 * flag and its role decide which of the upgrade panel, position switch and status text are
 * visible. It passes itself to the TutorialUpgradeListener and LocationSharingListener it starts,
 * and those two reach the fragment and its map state through its settings field.
 */
package app.ixralor;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.IxraLor.FriendsFamiltyBootstrap;
import com.accenture.msc.model.config.bootstrap.Functions;
import com.msccruises.mscforme.R;

import app.common.BaseFragment;

class BootstrapLoader extends SpinnerRequestListener<FriendsFamiltyBootstrap> {
    final SettingsFragment settings;
    final ImageView qrImage;
    final View upgradeLayout;
    final View rootView;

    BootstrapLoader(SettingsFragment settings, BaseFragment fragment, ImageView qrImage, View upgradeLayout, View rootView) {
        super(fragment);
        this.settings = settings;
        this.qrImage = qrImage;
        this.upgradeLayout = upgradeLayout;
        this.rootView = rootView;
    }

    @Override
    protected boolean submit() {
        settings.getComponent().getIxraLorService().getIxraLorBootstrap(this);
        return true;
    }

    @Override
    public void onResponse(FriendsFamiltyBootstrap response) {
        super.onResponse(response);

        // Stored before any view work, because the tracking toggle and the tutorial upgrade later
        // read or change this same bootstrap object through the map state.
        settings.getMapState().setBootstrap(response);

        // With no QR code URL the whole QR row is hidden. Otherwise the image is loaded into
        // qrImage.
        if (response.getQrcode() == null) {
            settings.qrLayout.setVisibility(View.GONE);
        } else {
            settings.qrLayout.setVisibility(View.VISIBLE);
            settings.getComponent().getImageLoader().loadUrlWithDefaults(qrImage, response.getQrcode());
        }

        // There are three outcomes. KIDS_ENABLED hides the upgrade panel, the switch and the
        // status text. A bootstrap that is not abilitated shows the upgrade panel only under
        // FFLENABLED, and leaves the views alone otherwise. An abilitated bootstrap sets the
        // switch by role.
        if (MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.KIDS_ENABLED)) {
            upgradeLayout.setVisibility(View.GONE);
            settings.showPositionSwitch.setVisibility(View.GONE);
            rootView.findViewById(R.id.show_status_txt).setVisibility(View.GONE);
        } else {
            if (!response.isFFLAbilitate()) {
                if (MscApplication.getConfiguration().getKidsStatus().equals(Functions.KidsStatus.FFLENABLED)) {
                    upgradeLayout.setVisibility(View.VISIBLE);
                    settings.showPositionSwitch.setVisibility(View.GONE);
                    rootView.findViewById(R.id.show_status_txt).setVisibility(View.GONE);

                    View doUpgradeButton = rootView.findViewById(R.id.upgrade_button);
                    doUpgradeButton.setOnClickListener(new TutorialUpgradeListener(this, settings, response));
                }
                // This return ends the handler without touching refresh_layout or the role-based
                // switch.
                return;
            } else {
                upgradeLayout.setVisibility(View.GONE);
                rootView.findViewById(R.id.refresh_layout).setVisibility(View.VISIBLE);

                switch (response.getRole()) {
                    case ADULT:
                        // The listener is detached before setChecked, so restoring the stored
                        // tracking value does not count as a user toggle and does not send a
                        // sharing request. The listener is attached again right after.
                        settings.showPositionSwitch.setOnCheckedChangeListener(null);
                        settings.showPositionSwitch.setVisibility(View.VISIBLE);
                        settings.showPositionSwitch.setChecked(settings.getMapState().getBootstrap().isTrackingActive());
                        settings.showPositionSwitch.setOnCheckedChangeListener((v, i) -> onTrackingToggled(v, i));
                        rootView.findViewById(R.id.show_status_txt).setVisibility(View.VISIBLE);
                        break;
                    // Any role other than ADULT gets no position switch and no status text.
                    default:
                        settings.showPositionSwitch.setVisibility(View.GONE);
                        rootView.findViewById(R.id.show_status_txt).setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private void onTrackingToggled(CompoundButton buttonView, boolean isChecked) {
        // Every user toggle starts its own request, carrying the switch's new checked value.
        new LocationSharingListener(this, settings, isChecked).start();
    }
}
