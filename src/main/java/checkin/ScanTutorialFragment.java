/*
 * Check-in step shown before scanning an identity document. On view creation it reads the flow's
 * identity data to choose between ID card and passport, and picks the subtitle, title and image to
 * match. The button requests camera permission, and ScanPermissionCallback calls the subclass's
 * openCamera when it is granted. On resume it sets the toolbar and marks step 5 of 6.
 */
package checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.passenger.PassengerMobileCheckIn;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.fragment.NavigationFormFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;

public abstract class ScanTutorialFragment extends NavigationFormFragment
{

    /**
     * Set in onViewCreated and read later by showTitle, so it is only meaningful after the view is
     * created.
     */
    protected boolean isIdCard;

    protected abstract void openCamera();


    private void requestCameraPermission(View view)
    {
        // Any exception while requesting permission is logged and not rethrown, so the tap then
        // has no visible effect.
        try
        {

            CameraPermissionHelper.requestCameraPermission(this, new ScanPermissionCallback(this));

        }
        catch (Exception ex)
        {
            Logger2.errorWithTag("CameraPermission", "Exception", ex);
        }
    }


    public MobileCheckInFlowFragment.CheckInFlowState getFlowController()
    {
        return MobileCheckInFlowFragment.findFlowController(this);
    }


    protected void showTitle(TextView title, PassengerMobileCheckIn pmci)
    {

        // The {name} placeholder in the chosen title is replaced with the passenger's nickname.
        title.setText(getString(isIdCard ? R.string.mobile_check_in_scan_document_id_tutorial_title : R.string.mobile_check_in_scan_document_passport_tutorial_title)
                .replace("{name}", pmci.getPassenger().getNickName()));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_mobile_check_in_scan_tutorial, container, false);
    }


    @Override
    public void onResume()
    {
        super.onResume();
        FragmentHelper.configureToolbar(true, BaseMasterFragment.HeaderButton.CANCEL, null
                , getString(R.string.mobile_check_in_security_picture_travel_document_header), this);
        // Reports this screen as step 5 of 6 to the check-in flow each time it resumes.
        getFlowController().updateStep(5, 6);
        FragmentUtils.requestFocusOnUiThread(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        PassengerMobileCheckIn checkedPassenger = getFlowController().getPassengerCheckIn();
        // Must be computed before the subtitle, title and image below, which all depend on it; any
        // document type other than IDCARD is treated as a passport.
        isIdCard = IdentificationDocument.DocumentType.IDCARD.equals(getFlowController().getIdentityData().getDocument().getDocumentType());
        ((TextView) view.findViewById(R.id.scan_description)).setText(isIdCard ? R.string.mobile_check_in_scan_document_id_tutorial_subtitle : R.string.mobile_check_in_scan_document_passport_tutorial_subtitle);
        // Without a passenger under check-in the title keeps the text from the layout.
        if (checkedPassenger != null)
        {

            TextView title = view.findViewById(R.id.get_doc_ready);
            showTitle(title, checkedPassenger);
        }
        view.findViewById(R.id.button).setOnClickListener(this::requestCameraPermission);
        ((ImageView) view.findViewById(R.id.imageview)).setImageDrawable(getDrawable(isIdCard ? R.drawable.mci_scan_identity_card_tutorial : R.drawable.mci_scan_passport_tutorial));
    }
}
