/*
 * Builds the emergency-help screen, which has a medical center block and a Valretia block whose
 * texts come from string resources. It also shows a navigator button bound to the configured
 * medical center location and a call button. onViewCreated uses the configuration strategy to
 * decide whether the medical center block and its directions link appear. When the medical center
 * is disabled and the SIM is ready, tapping the call button asks for CALL_PHONE through
 * Permissions. Once the permission is granted, CallPermissionListener dials the Valretia number.
 */
package app.help;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.location.Location;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;

import app.fragment.FormFragment;

import permissions.PermissionCallback;
import permissions.Permissions;

/**
 * A fragment displaying the information about emergency number,
 * medical center, Valretia etc
 */
public class RequestHelpFragment extends FormFragment {

    /**
     * Create new instance of Request Help
     *
     * @return instance of request help
     */
    public static RequestHelpFragment newInstance() {
        return new RequestHelpFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final
    Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment machinery adds the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_request_help, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, this);
        // The toolbar is set up in onResume, so the emergency-contact title is restored whenever
        // this screen comes back to the front.
        FragmentHelper.configureToolbar(false,
                null,
                null, getString(R.string.profile_emergency_contact), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView title = view.findViewById(R.id.title);
        title.setText(R.string.request_help_medical_center);

        final TextView subTitle = view.findViewById(R.id.sub_title);
        subTitle.setText(R.string.request_help_medical_center_number);

        final TextView text = view.findViewById(R.id.text);
        text.setText(R.string.request_help_medical_center_info);

        final TextView getDirectionText = view.findViewById(R.id.get_direction);
        // Hidden by default; it becomes visible below only when the medical center is enabled and
        // the strategy has directions to it.
        getDirectionText.setVisibility(View.GONE);


        final TextView title2 = view.findViewById(R.id.title_valretia);
        title2.setText(R.string.request_help_valretia);

        final TextView subTitle2 = view.findViewById(R.id.sub_title_valretia);
        subTitle2.setText(R.string.request_help_valretia_number);

        final TextView text2 = view.findViewById(R.id.text_valretia);
        text2.setText(R.string.request_help_valretia_info);

        Button button = view.findViewById(R.id.btn_call);
        // Label and number are joined with one space: a label "Call" and a number "123" give "Call
        // 123".
        button.setText(getString(R.string.request_help_valretia_call_label).concat(" ".concat(getString(R.string
                .request_help_valretia_call_number))));

        //Getting position of medical center.
        Location medicalCenterPosition = MscApplication.getConfiguration().getMedicalCenter();

        //Binding the medical center position to the navigator button.
        GenericIconView navigatorButton = view.findViewById(R.id.navigator_button);
        // The location is bound even when the medical center is disabled; in that case the whole
        // medical center view is hidden further down.
        navigatorButton.showWithMapFragment(medicalCenterPosition, getResources().getColor(R.color.institutional),
                this);

        // With the medical center enabled, only the directions link is decided and the call button
        // gets no click listener. With it disabled, the call button may be wired instead.
        if (MscApplication.getConfiguration().getStrategy().isMedicalCenterEnabled()) {
            if (MscApplication.getConfiguration().getStrategy().hasDirectionsTo(medicalCenterPosition)) {
                getDirectionText.setVisibility(View.VISIBLE);
                getDirectionText.setText(R.string.request_help_get_direction);
            } else {
                getDirectionText.setVisibility(View.GONE);
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context
                    .TELEPHONY_SERVICE);
            // The listener is attached only when a TelephonyManager exists and the SIM is ready;
            // otherwise the button does nothing when tapped.
            if (telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                button.setOnClickListener(v -> requestCallPermission(v));
            }
        }

        // The same strategy flag decides whether the medical center section is shown at all.
        boolean isHavingMedicalCenterView = MscApplication.getConfiguration().getStrategy().isMedicalCenterEnabled();
        View medicalCenterView = view.findViewById(R.id.medical_Center);
        if (isHavingMedicalCenterView) {
            medicalCenterView.setVisibility(View.VISIBLE);
        } else
            medicalCenterView.setVisibility(View.GONE);
    }

    /**
     * Request system permission for call
     * Permission click handler
     *
     * @param view the sender of the event
     */
    private void requestCallPermission(final View view) {

        // The result arrives later, through a new CallPermissionListener, rather than as a return
        // value.
        Permissions.requestFromFragment(this, Manifest.permission.CALL_PHONE,
                new CallPermissionListener());

    }

    private class CallPermissionListener implements PermissionCallback {
        @Override
        public void onPermissionGranted() {

            // ACTION_CALL starts the call without further confirmation and needs CALL_PHONE. It
            // uses the same number resource as the button text, so the number shown and the number
            // dialled match.
            Intent intent = new Intent(Intent
                    .ACTION_CALL, Uri.parse("tel:" + getString(R.string.request_help_valretia_call_number)));
            startActivity(intent);
        }

        @Override
        public void onPermissionDenied() {
        }

        @Override
        public void onPermissionNeverShowAgain() {
        }
    }
}
