/*
 * Shows the signed-in user's profile header and the cruise list inherited from CruiseListFragment.
 * onViewCreated takes the cached cruises info from the account manager and binds the header at
 * once. When the cache is missing or invalidated, a worker thread obtains the client application
 * and the current account, and starts a ProfileCruiseLoader that stores the fresh info and binds
 * both the header and the list. createLoginData turns a chosen cruise into booking-number login
 * data.
 */
package app.profile;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.personalinfo.Cruise;
import com.accenture.msc.model.security.LoginData;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.msccruises.mscforme.R;

import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

public class ProfileFragment extends CruiseListFragment {

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    /**
     * A single listener instance is shared by the settings icon and the settings row, so both open
     * the same screen.
     */
    private  final View.OnClickListener settingsClickListener = this::onSettingsClick;
    /**
     * Requires cruisesInfo to be non-null. It is called from onViewCreated with cached data and
     * from ProfileCruiseLoader with fetched data.
     */
    void bindProfileViews(final View view) {

        final BasePassengerWrapper mobileCheckInPassenger = cruisesInfo.getMobileCheckInPassenger();

        // Without a mobile check-in passenger, the title, initials and subtitle keep whatever they
        // already show.
        if (mobileCheckInPassenger != null) {
            ((TextView) view.findViewById(R.id.title)).setText(mobileCheckInPassenger.getPassenger().getNickName());
            ((TextView) view.findViewById(R.id.text_initials)).setText(mobileCheckInPassenger.getPassenger().getInitials());
            // With a membership, the subtitle is the club text with {member} filled in, followed
            // by " | " and then the points text with {n_points} filled in. Each part is preceded
            // by its own icon tinted with the institutional colour.
            if (mobileCheckInPassenger.getMembership() == null) {
                view.findViewById(R.id.subtitle).setVisibility(View.GONE);
            } else {
                final TextView textSubtitle = view.findViewById(R.id.subtitle);
                final SpannableStringBuilder spannableStringBuilder = TextViewUtils.createImageIconText(
                    getString(R.string.login_profile_voyager_club).replace("{member}",
                        mobileCheckInPassenger.getMembership()),
                    getResources().getDrawable(R.drawable.msc_icon_wind_rose),
                    getResources().getColor(R.color.institutional),
                    textSubtitle
                );
                spannableStringBuilder.append(" | ");
                final SpannableStringBuilder spannableStringBuilder2 = TextViewUtils.createImageIconText(
                    getString(R.string.login_profile_points).replace("{n_points}",
                        mobileCheckInPassenger.getClubPoints()),
                    getResources().getDrawable(R.drawable.msc_icon_wheel),
                    getResources().getColor(R.color.institutional),
                    textSubtitle
                );
                spannableStringBuilder.append(spannableStringBuilder2);
                textSubtitle.setText(spannableStringBuilder);
            }
        }

        view.findViewById(R.id.settings).setOnClickListener(settingsClickListener);
        view.findViewById(R.id.layout_setting).setOnClickListener(settingsClickListener);

        ((TextView) view.findViewById(R.id.link_no_cruise)).setText(
            TextViewUtils.underlineText(getString(R.string.login_profile_no_cruise_link))
        );

        // An empty cruise list selects the no-cruise wording for the bottom subtitle.
        boolean emptyList = cruisesInfo.getCruisesList().isEmpty();

        ((TextView) view.findViewById(R.id.bottom_subtitle)).setText(emptyList ?
            R.string.login_profile_bottom_subtitle_no_cruise
            : R.string.login_profile_bottom_subtitle);
    }

    private void onSettingsClick(View view) {

        FragmentUtils.navigateWithResultSimple(this, SettingsFragment.newInstance());

    }

    @Override
    protected LoginData createLoginData(Cruise cruise) {

        // The name and birth date come from the account's passenger, while the booking number and
        // cruise id come from the chosen cruise.
        final Passenger passenger = cruisesInfo.getPassenger();
        final LoginData loginData = new LoginData();

        loginData.setFirstName(passenger.getFirstName());
        loginData.setLastName(passenger.getLastName());
        loginData.setBirthDate(passenger.getBirthDate());
        loginData.setBookingNumber(cruise.getBookingNumber());
        loginData.setCruiseId(cruise.getCruiseId());
        loginData.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);

        return loginData;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_msc_account, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the list flag to true. SettingsFragment sets it back to false when it resumes.
        FragmentHelper.setListFlag(true, this);
    }

    @Override
    public void onViewCreated(
        final View view,
        @Nullable final Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        cruisesInfo = MscApplication.getAccountManager().getCruisesInfo();
        // Cached data is shown immediately, even when it is invalidated and a reload follows.
        if (cruisesInfo != null) {
            bindProfileViews(view);
        }
        // missing or invalidated data is reloaded from the current account
        if (cruisesInfo == null || cruisesInfo.isInvalidate()) {
            // The reload runs off the main thread because startCruiseLoad makes blocking account
            // calls. bindProfileViews and bindViews then run from ProfileCruiseLoader, not here.
            if (isAdded()) {
                new Thread(()->loadAccountData(view)).start();
            }
        } else {
            // A valid cache binds the cruise list with no network request.
            bindViews(view);
        }
    }

    private void loadAccountData(View view) {
        MscApplication.getAccountManager().loadClientApplicationForFragment(this,app->startCruiseLoad(view, app));
    }

    private void startCruiseLoad(View view, ISingleAccountPublicClientApplication app) {
        try {
            // An exception here is only logged. No loader starts, and the view keeps whatever the
            // cache provided.
            final IAccount account = app.getCurrentAccount().getCurrentAccount();
            MscAzureAccount currentAccount= new MscAzureAccount(account);
            // The fragment is passed twice: once as the target that receives the data and once as
            // the base fragment that owns the spinner.
            new ProfileCruiseLoader(this, this, currentAccount, view).start();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
