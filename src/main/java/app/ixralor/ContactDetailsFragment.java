/*
 * Shows one friends-and-family contact with a location-sharing switch, a visible-on-map switch and
 * a delete action. newInstance stores the contact, and onViewCreated fills the views from it and
 * wires the listeners. The handlers call the IxraLor service through spinner request listeners,
 * whose responses write the outcome back into the shared contact and switches. The location
 * listener is kept in a field so that applySwitchState can detach it while setting the switch from
 * code, which keeps programmatic changes from sending another request. When tracking is off in the
 * map state's bootstrap, both switches are disabled after wiring.
 */
package app.ixralor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.fragment.FormFragment;
import app.fragment.BaseMasterFragment.HeaderButton;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.custom.UserView;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.kidsAndFamily.UserPositionSharing;
import com.accenture.msc.model.passenger.FFLContact;
import com.msccruises.mscforme.R;
import com.android.volley.VolleyError;

public class ContactDetailsFragment extends FormFragment {

    /**
     * Set by newInstance and read by RemoveContactListener in the same package; onViewCreated
     * dereferences it, so the fragment has to be built through newInstance.
     */
    FFLContact contact;
    private SwitchCompat locationSwitch;
    private SwitchCompat visibleOnMapSwitch;
    /**
     * The same listener instance that is installed on locationSwitch; applySwitchState puts it
     * back after a silent change.
     */
    private CompoundButton.OnCheckedChangeListener visibilityListener;


    /**
     * ====================================================================================================================
     * OnClick listeners
     * ====================================================================================================================
     */
    private void onVisibleOnMapChanged(CompoundButton buttonView, boolean isChecked) {
        // When the account manager refuses the change, the message shows the bootstrap's maximum
        // number of map contacts in place of the {maxContact} placeholder, and the switch is then
        // reset.
        if (!(MscApplication.getAccountManager().trySetWatchedOnMap(contact, isChecked))) {
            DialogHelper.createBuilder(getContext())
                    .setMessageText(getString(R.string.ffl_max_contact_message)
                            .replace("{maxContact}", String.valueOf(MscApplication.getConfiguration().getBootstrap().getMapMaxContactsDisplay())))
                    .setPositiveListener(null)
                    .show();
            // The listener is still attached, so unchecking re-enters this handler with false and
            // calls trySetWatchedOnMap again with false.
            visibleOnMapSwitch.setChecked(false);
        }
    }


    private void onLocationSharingChanged(CompoundButton buttonView, boolean isChecked) {
        // onViewCreated hides the switch for such contacts, so this return only guards against a
        // change that should not be possible.
        if (!(contact.isCanEnablePositionSharing())) {
            return;
        }
        // Turning sharing off needs confirmation in a dialog that cannot be cancelled; turning it
        // on sends the request straight away.
        if (!isChecked) {
            DialogHelper.createBuilder(getContext())
                        .setCancelable(false)
                        .setTitleRes(R.string.friends_family_locator_title)
                        .setMessageRes(R.string.friends_family_locator_hide_position_message)
                        .setPositiveListener((dialog, which) -> onHideLocationConfirmed(isChecked, dialog, which))
                        .setNegativeListener((dialog, which) -> onHideLocationCancelled(isChecked, dialog, which))
                        .show();
        } else {
            setLocationSharing(isChecked);
            // Marks the contact visible before the request returns; onResponse and onErrorResponse
            // then overwrite the flag with the real outcome.
            contact.setOwnPositionVisible(true);
        }
    }


    /**
     * isChecked is false on this path, so this sends the request that stops sharing.
     */
    private void onHideLocationConfirmed(boolean isChecked, DialogInterface dlg, int which) {
        setLocationSharing(isChecked);
    }


    private void onHideLocationCancelled(boolean isChecked, DialogInterface dlg, int which) {
        // Sets the switch back to on (the negation of false) with the listener detached, so no
        // request is sent.
        if (locationSwitch != null) {
            applySwitchState(locationSwitch, !isChecked, visibilityListener);
        }
        dlg.dismiss();
    }


    private void onDeleteClick(View v) {
        DialogHelper.createBuilder(getContext()).setTitleRes(R.string.friends_family_locator_title)
                    .setMessageRes(R.string.friends_family_locator_remove_contact_message)
                    .setPositiveButton(getString(R.string.confirm), (dialog, which) -> onRemoveConfirmed(dialog, which))
                    .setNegativeButton(getString(R.string.search_bar_cancel_button), (dialog, which) -> dismissDialog(dialog, which))
                    .show();
    }


    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        // The listener receives this fragment twice: once as the source of the contact and once as
        // its base fragment.
        new RemoveContactListener(this, this).start();
    }


    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * ====================================================================================================================
     * Builder
     * ====================================================================================================================
     */
    public static ContactDetailsFragment newInstance(FFLContact contact) {
        // The contact is set directly on the field rather than through an arguments Bundle.
        ContactDetailsFragment fragment = new ContactDetailsFragment();
        fragment.contact = contact;
        return fragment;
    }


    /**
     * ====================================================================================================================
     * Helper Methods
     * ====================================================================================================================
     */
    private MapMasterFragment.MapState getMapState() {
        return MapMasterFragment.findMapState(this);
    }


    /**
     * Sends a CHANGECONTACT sharing update for the contact's passenger id, then syncs the contact
     * flag and locationSwitch with the result, whether it succeeds or fails.
     */
    private void setLocationSharing(final boolean isChecked) {
        new SpinnerRequestListener<RequestResult>(this) {
            @Override
            protected boolean submit() {
                getPresenter().getIxraLorService()
                              .shareUserPosition(this, new UserPositionSharing(contact.getPassengerId(), isChecked,
                                                               UserPositionSharing.UserSharingOperations.CHANGECONTACT));
                return true;
            }


            @Override
            public void onResponse(RequestResult response) {
                super.onResponse(response);
                // On success the map switch follows the sharing switch: enabled and checked when
                // sharing is on, disabled and unchecked when it is off. Its listener stays
                // attached, so a change of value also runs onVisibleOnMapChanged.
                contact.setOwnPositionVisible(isChecked);
                applySwitchState(locationSwitch, isChecked, visibilityListener);
                visibleOnMapSwitch.setEnabled(isChecked);
                visibleOnMapSwitch.setChecked(isChecked);
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure the flag and the switch both revert to the opposite of the requested
                // value; for example, a failed request to turn sharing on leaves the flag false
                // and the switch off.
                contact.setOwnPositionVisible(!isChecked);
                applySwitchState(locationSwitch, !isChecked, visibilityListener);
            }
        }.start();
    }


    private void showVisibilityOffWarning() {
        DialogHelper.createBuilder(getContext())
                    .setTitleRes(R.string.friends_family_locator_title)
                    .setMessageRes(R.string.ffl_warning_global_visibility_off)
                    .setPositiveListener(null)
                    .show();
    }


    /**
     * The parameters shadow the fields of the same names; callers pass those fields.
     */
    private void applySwitchState(SwitchCompat locationSwitch, final boolean isChecked,
                                  CompoundButton.OnCheckedChangeListener visibilityListener) {
        // Detaching first keeps setChecked from re-entering onLocationSharingChanged, which would
        // otherwise open the dialog or send another request.
        locationSwitch.setOnCheckedChangeListener(null);
        locationSwitch.setChecked(isChecked);
        locationSwitch.setOnCheckedChangeListener(visibilityListener);
    }


    /**
     * ====================================================================================================================
     * Lifecycle methods
     * ====================================================================================================================
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_list_contact_details, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, HeaderButton.DONE, null, getString(R.string.frinds_family_locator_current_page_title), this);
        FragmentHelper.setToolbarColor(this, R.color.accent);
        FragmentUtils.requestFocusOnUiThread(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationSwitch = (SwitchCompat) view.findViewById(R.id.switch_watch_list_contact_details_location_sharing);
        TextView deleteButton = (TextView) view.findViewById(R.id.tv_watch_list_contact_details_delete_contact);
        visibleOnMapSwitch = (SwitchCompat) view.findViewById(R.id.switch_watch_list_contact_details_visible_on_map);
        //Location sharing
        if (contact.isCanEnablePositionSharing()) {
            view.findViewById(R.id.tv_watch_list_contact_details_location_sharing_title).setVisibility(View.VISIBLE);
            locationSwitch.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_watch_list_contact_details_location_sharing_title).setVisibility(View.GONE);
            locationSwitch.setVisibility(View.GONE);
        }
        //Delete
        if (contact.isCanDelete()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        ((UserView) view.findViewById(R.id.iv_watch_list_contact_details_photo)).setImageUrl(contact.getPassenger().getPicture());
        ((TextView) view.findViewById(R.id.tv_watch_list_contact_details_name)).setText(contact.getPassenger().getNickName());
        // Initial states are set before any listener is attached, so setting them sends no
        // request.
        locationSwitch.setChecked(contact.isOwnPositionVisible());
        // The map switch is on only when the contact is watched and isOwnPositionAvailableOrKid
        // holds, and it can be used only when that second flag holds.
        visibleOnMapSwitch.setChecked(contact.isWatchedOnMap() && contact.isOwnPositionAvailableOrKid());
        visibleOnMapSwitch.setEnabled(contact.isOwnPositionAvailableOrKid());
        visibleOnMapSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onVisibleOnMapChanged(buttonView, isChecked));
        visibilityListener = (buttonView, isChecked) -> onLocationSharingChanged(buttonView, isChecked);
        locationSwitch.setOnCheckedChangeListener(visibilityListener);
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        // The map state must be findable from this fragment; with tracking inactive, both switches
        // are locked whatever states were set above.
        if (!(getMapState().getBootstrap().isTrackingActive())) {
            locationSwitch.setEnabled(false);
            visibleOnMapSwitch.setEnabled(false);
            if (contact.isCanEnablePositionSharing()) {
                // The warning is posted 250 ms later, and only for contacts whose sharing could
                // otherwise be changed.
                new Handler().postDelayed(() -> showVisibilityOffWarning(), 250);
            }
        }
    }
}
