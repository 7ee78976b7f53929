/*
 * Shows the logged-in user's current cruise above a list of their other cruises and lets them
 * switch to one of them. When the view is created it takes the cruise data from the enclosing
 * profile master, fills the header with the current cruise and then hands the list to the
 * inherited bindViews. Choosing an active cruise first asks for confirmation, and only the
 * positive button continues into the inherited login request. That request gets its credentials
 * from createLoginData here, which combines the logged account's identity with the chosen cruise's
 * booking number.
 */
package app.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class ChangeCruiseFragment extends CruiseListFragment
{

    private ProfileMasterFragment.ProfileContentBuilder getProfileMaster()
    {
        return ProfileMasterFragment.getProfileContent(this);
    }

    /**
     * Positive-button callback for the confirmation dialog; dialog and which are ignored. Calling
     * super skips this class's own override, so the dialog is not shown again and the parent's
     * login request starts directly.
     */
    private void onCruiseDialogResult(Cruise cruise, DialogInterface dialog, int which)
    {
        super.selectCruise(cruise);
    }


    public static ChangeCruiseFragment newInstance()
    {
        return new ChangeCruiseFragment();
    }

    @Override
    protected LoginData createLoginData(Cruise cruise)
    {
        Passenger passenger = MscApplication.getLoggedAccount().identity;
        // Without a passenger identity there is no name or birth date to send, so null is
        // returned; the callers in CruiseListFragment pass the result on to the login strategy or
        // passenger selection without checking it.
        if (passenger != null)
        {
            LoginData loginData = new LoginData();
            loginData.setFirstName(passenger.getFirstName());
            loginData.setLastName(passenger.getLastName());
            loginData.setBookingNumber(cruise.getBookingNumber());
            loginData.setBirthDate(passenger.getBirthDate());
            // The cruise is identified by its booking number together with the passenger's name
            // and birth date, hence the fixed booking-number login type.
            loginData.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);
            return loginData;
        }
        return null;
    }

    @Override
    protected void selectCruise(final Cruise cruise)
    {
        // Only active cruises need confirming here; an inactive one goes to super, which shows the
        // unavailable-cruise warning instead of logging in.
        if (cruise.getActive())
        {
            DialogHelper.createBuilder(getContext())
                    .setTitle(R.string.change_cruise_dialog_title)
                    .setMessage(R.string.change_cruise_dialog_message)
                    .setNegativeButton(null)
                    .setPositiveButton((dialog, which) -> onCruiseDialogResult(cruise, dialog, which))
                    .show();
        }
        else
        {
            super.selectCruise(cruise);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_msc_account_change_cruise, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The toolbar is set on every resume, so the title is restored when returning from screens
        // opened from this list.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.change_cruise), this);
        FragmentHelper.setListFlag(false, this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // cruisesInfo must be assigned before the header lines below and before bindViews, because
        // all of them read it and the CruiseAdapter reads its cruise list when constructed.
        cruisesInfo = getProfileMaster().getMyCruisesInfo();
        TextView linkNoCruise = view.findViewById(R.id.link_no_cruise);
        linkNoCruise.setText(TextViewUtils.underlineText(getString(R.string.change_cruise_no_cruise_link)));
        ((TextView) view.findViewById(R.id.bottom_subtitle)).setText(R.string.change_cruise_bottom_subtitle_no_cruise);

        ((TextView) view.findViewById(R.id.current_cruise_info)).setText(getCruiseTitle(cruisesInfo.getCurrentCruise()));
        ((TextView) view.findViewById(R.id.current_cruise_date)).setText(getCruiseDates(cruisesInfo.getCurrentCruise()));

        // Runs last so that the click handlers, the list or no-cruise switch and the all-cruises
        // link all see the cruisesInfo assigned above.
        bindViews(view);
    }


}
