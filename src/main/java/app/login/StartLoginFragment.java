/*
 * Start screen of onboard login, offering three routes: scanning the cruise card, creating an
 * account, and logging in with username and password. The scan button and its tutorial link appear
 * only when auto-login is enabled. Scanning first asks for camera permission through
 * CameraPermissionListener, which navigates once permission is granted. The login link appears
 * only when onboard passengers are known or the app is a developer build. It prefills the login
 * screen with the first passenger for the current ship when that passenger has a login.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.FormFragment;
import app.login2.LoginFragment;
import app.login2.StartRegisterFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.onboard2.OnboardRequests;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

public class StartLoginFragment extends FormFragment {

    /**
     * The root view is handed to the listener so it can post navigation on it after the grant. Any
     * exception from the request is logged and swallowed, leaving the user on this screen.
     */
    private void requestCameraPermission(View v, View button) {
        try {
            CameraPermissionHelper.requestCameraPermission(this, new CameraPermissionListener(this, v));
        } catch (Exception e) {
            Logger2.errorWithTag("CameraPermission", "Exception", e);
        }
    }

    private void openScanTutorial(View view) {
        ScanLoginTutorialFragment scanLoginTutorialFragment = ScanLoginTutorialFragment.newInstance();
        FragmentUtils.navigateWithResultSimple(this, scanLoginTutorialFragment);
    }

    private void openRegister(View view) {
        StartRegisterFragment f = StartRegisterFragment.newInstance(StartRegisterFragment.StartRegisterMode.REGISTER);
        FragmentUtils.navigateWithResultSimple(this, f);
    }

    /**
     * Passengers are looked up by the configured ship code, and only the first entry is
     * considered. If it has a login it is passed on. Otherwise, including a null or empty result,
     * LoginFragment opens with null.
     */
    private void openLoginForUser(View button) {
        Aggregation passengers = OnboardRequests.getPassengersByKey(MscApplication.getConfiguration().getShipCode());

        if (passengers != null && !passengers.isEmpty() && ((Passenger) passengers.get(0)).getLogin() != null) {
            FragmentUtils.navigateWithResultSimple(this, LoginFragment.newInstance((Passenger) passengers.get(0)));
        } else {
            FragmentUtils.navigateWithResultSimple(this, LoginFragment.newInstance(null));
        }
    }

    public static StartLoginFragment newInstance() {
        return new StartLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_login_onboard, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(true, this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View scanCardButton = view.findViewById(R.id.button_cruiseCard);
        View easyLoginInfo = view.findViewById(R.id.easy_login_info);
        View orText = view.findViewById(R.id.or_text);

        // The scan button, tutorial link and or separator are shown or hidden together, and click
        // listeners are attached only when they are shown.
        if (MscApplication.getConfiguration().isAutoLoginEnabled()) {
            scanCardButton.setVisibility(View.VISIBLE);
            easyLoginInfo.setVisibility(View.VISIBLE);
            orText.setVisibility(View.VISIBLE);
            scanCardButton.setOnClickListener(button -> requestCameraPermission(view, button));
            easyLoginInfo.setOnClickListener(button -> openScanTutorial(button));
        }
        else {
            scanCardButton.setVisibility(View.GONE);
            easyLoginInfo.setVisibility(View.GONE);
            orText.setVisibility(View.GONE);
        }


        View create = view.findViewById(R.id.button_createAccount);
        create.setOnClickListener(button -> openRegister(button));

        // Unlike openLoginForUser, this visibility check uses the passenger list without a ship
        // key. For example, an empty list in a non-developer build hides both the login link and
        // its label.
        Aggregation user = OnboardRequests.getPassengers();
        TextView login = (TextView)view.findViewById(R.id.button_userName);
        final boolean loginEnabled = (user != null  && !user.isEmpty()) || MscApplication.getConfiguration().isDeveloperApp();
        if (loginEnabled){
            login.setVisibility(View.VISIBLE);
            login.setText(R.string.login_user_pwd);
            TextViewUtils.setLargeAutoSize(login);
            TextView loginlabel = view.findViewById(R.id.username_text);
            loginlabel.setVisibility(View.VISIBLE);
            loginlabel.setText(TextViewUtils.underlineText(getString(R.string.login_have_an_account)));
            login.setOnClickListener(button -> openLoginForUser(button));
        } else {
            login.setVisibility(View.GONE);
            view.findViewById(R.id.username_text).setVisibility(View.GONE);
        }

    }
}
