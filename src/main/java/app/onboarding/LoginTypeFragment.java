/*
 * Turns a passenger who must sign in another way into the right next screen. Once the view exists,
 * the title greets the passenger by first name when there is one, and the login type request
 * starts only when loginData was given. The answer may replace the login in loginData with the
 * username the ship returns. Password types then open the password login, CREATE_PASSWORD opens
 * password creation with the whole loginData, and any other type shows a dialog and stays here.
 */
package app.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.LoginWizardFragment;
import app.login.CreatePasswordFragment;
import app.login2.LoginFragment;
import app.navigation.DialogHelper;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

/**
 * Next step of a login the ship answered with 407 (the passenger must sign in another way): asks
 * the ship for the login type of the passenger in loginData and opens the matching screen, the
 * password login when the passenger has a password, the password creation when not.
 */
public class LoginTypeFragment extends LoginWizardFragment {

    /**
     * Set only through newInstance, so it is null when the fragment is built any other way;
     * onResponse changes its login in place.
     */
    private LoginData loginData;

    public static LoginTypeFragment newInstance(LoginData loginData) {
        LoginTypeFragment fragment = new LoginTypeFragment();
        fragment.loginData = loginData;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        String firstName = loginData == null ? null : loginData.getFirstName();
        // For example, a first name of "Anna" fills login_type_title_name with "Anna", while a
        // null or empty name falls back to the plain login_type_title.
        title.setText(TextUtils.isEmpty(firstName) ? getString(R.string.login_type_title)
                : getString(R.string.login_type_title_name, firstName));
        // Skipped without data because submit and onResponse both read loginData.
        if (loginData != null)
            loginTypeListener.start();
    }

    /**
     * Created with the fragment and bound to it; start triggers submit, which hands this same
     * listener to getLoginType so it receives the answer.
     */
    private final SpinnerRequestListener<LoginTypeResponse> loginTypeListener = new SpinnerRequestListener<LoginTypeResponse>(this) {

        @Override
        protected boolean submit() {
            getPresenter().getAnnouncementInfo().getLoginType(loginData, this);
            return true;
        }

        @Override
        public void onResponse(LoginTypeResponse response) {
            super.onResponse(response);
            // A null username keeps the login already in loginData, so the value passed on below
            // is the ship's username or the original login.
            if (response.getUsername() != null)
                loginData.setLogin(response.getUsername());
            switch (response.getLoginType()) {
                case ASK_PASSWORD:
                case PASSWORD:
                case USERNAME:
                    // The three password-like types share one target: a Passenger with id "-1",
                    // the current login and every other field null or false.
                    FragmentUtils.navigateSimpleSafely(LoginTypeFragment.this,
                            LoginFragment.newInstance(new Passenger("-1", null, loginData.getLogin(), null, null, null, null, null, null, false)));
                    break;
                case CREATE_PASSWORD:
                    // Unlike the other branch, the whole loginData is passed along with a fixed
                    // string argument.
                    FragmentUtils.navigateSimpleSafely(LoginTypeFragment.this,
                            CreatePasswordFragment.newInstance(loginData, "com.accenture.msc.fragment.login.createPasswordNew"));
                    break;
                default:
                    // ACCOUNT_LOCKED gets the blocked-account warning, and every other unlisted
                    // type gets the guest-service message; OK only dismisses, so the user remains
                    // on this screen.
                    DialogHelper.createBuilder(getContext())
                            .setMessage(response.getLoginType() == LoginTypeResponse.LoginTypeEnum.ACCOUNT_LOCKED
                                    ? R.string.blocked_account_warning : R.string.contact_guest_service)
                            .setOkButton((dialog, which) -> dialog.dismiss())
                            .showDialog();
                    break;
            }
        }
    };
}
