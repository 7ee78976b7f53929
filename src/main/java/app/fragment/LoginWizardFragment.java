/*
 * Finishes a login wizard: after login it either switches the app language or fetches the tutorial
 * and then opens the home screen on the hosting MainActivity. loginAccount decides from the locale
 * manager's needsLanguageUpdate. handleLoginResponse checks the response identity and falls back
 * to the tutorial when no change is needed or when starting the change throws. Static helpers pack
 * passenger or login data into argument bundles, and finishWizard has a container parent push an
 * empty profile screen as its new root.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseContainerFragment;
import app.locale.LanguageManager;
import app.locale.LocalizedActivity;
import app.notification.NotificationCenter;
import app.profile.EmptyProfileFragment;
import app.session.LocaleManager;
import threads.UiThread;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.InternetPackage.Tutorial;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.accenture.msc.model.security.LoginData;

import java.util.Locale;

public class LoginWizardFragment extends SystemInsetsFragment {

    /**
     * Both keys are always written; a null passenger stores null values, so the reader must cope
     * with a missing id and cabin.
     */
    public static Bundle newPassengerArgs(@Nullable Passenger passenger) {
        Bundle result = new Bundle();
        result.putString("InternetId", passenger == null ? null : passenger.getInternetID());
        result.putString("Cabin_Number", passenger == null ? null : passenger.getCabinNumber());
        return result;
    }

    /**
     * Uses the same two keys as newPassengerArgs, plus user_name taken from the login.
     */
    public static Bundle newLoginDataArgs(@Nullable LoginData passenger) {
        Bundle result = new Bundle();
        result.putString("InternetId", passenger == null ? null : passenger.getInternetId());
        result.putString("Cabin_Number", passenger == null ? null : passenger.getCabinNumber());
        result.putString("user_name", passenger == null ? null : passenger.getLogin());
        return result;
    }

    private void notifyParentDone() {
        // Only a BaseContainerFragment parent can take the new root; with any other parent, or
        // none, nothing happens.
        if (getParentFragment() instanceof BaseContainerFragment) {
            ((BaseContainerFragment) getParentFragment()).pushRootFragment(
                    EmptyProfileFragment.newInstance()
            );
        }
    }

    /**
     * Loads the tutorial and then opens the home screen.
     */
    private void openTutorial(FragmentActivity activity) {
        try {
            // The sync starts even when activity is null; only the tutorial fetch and the home
            // navigation need the activity.
            MscApplication.syncDorderia();

            if (activity != null) {
                MscApplication.getImageLoader().fetchTutorial(new ErrorAwareListener<Tutorial>(Tutorial.class) {
                    @Override
                    public void onResponse(Tutorial tutorial) {
                        KeyboardUtils.hideKeyboard(activity);
                        ((MainActivity) activity).openHome(null);
                    }
                });
            }
        } catch (Exception e) {
            // An exception thrown while starting the sync or the fetch is logged, and home is not
            // opened.
            Logger2.errorWithTag("LoginWizardFragment", "Exception: ", e);
        }
    }


    /**
     * Changes the language if needed and refreshes the agenda; otherwise loads the tutorial
     * and opens the home screen.
     */
    protected void loginAccount(LoggedAccount loggedAccount) {
        // A null account or identity makes the call a no-op: no agenda refresh, no language change
        // and no navigation.
        if (loggedAccount != null && loggedAccount.identity != null) {
            if (MscApplication.getLocaleManager().needsLanguageUpdate()) {
                try {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // The agenda is refreshed only after selectLanguage returns without
                        // throwing; home is not opened on this path.
                        LocaleManager.selectLanguage(loggedAccount.identity.getLocale(), (LocalizedActivity) activity, this);
                        NotificationCenter.refreshPersonalAgenda();
                    }
                } catch (Exception | Error e) {
                    Logger2.errorWithTag("Login", "Exception", e);
                }
            } else {
                NotificationCenter.refreshPersonalAgenda();

                // Unlike openTutorial, the fetch goes through a spinner listener tied to this
                // fragment, and home is opened after the superclass handles the response.
                new SpinnerRequestListener<Tutorial>(this) {
                    @Override
                    public void onResponse(Tutorial tutorial) {
                        super.onResponse(tutorial);

                        try {
                            // The activity is read at response time, so a fragment detached while
                            // the fetch ran skips the navigation.
                            FragmentActivity activity = LoginWizardFragment.this.getActivity();
                            if (activity != null) {
                                ((MainActivity) activity).openHome(null);
                            }
                        } catch (Exception | Error e) {
                            Logger2.errorWithTag("Login", "Exception", e);
                        }
                    }

                    @Override
                    protected boolean submit() {
                        //start the tutorial fetcher
                        MscApplication.getImageLoader().fetchTutorial(this);
                        return true;
                    }
                }.start();
            }
        }
    }

    /**
     * Handle the LoginResponse.
     *
     */
    protected void handleLoginResponse(LoginResponse response) {
        // Without an identity there is nothing to update.
        if (response.getLoggedAccount().identity == null) {
            // Returning here skips both the locale change and the tutorial.
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        if (MscApplication.getLocaleManager().isPassengerLocaleChangeNeeded(response.getLoggedAccount().identity)) {
            try {
                // The language code is parsed into a Locale; once the switch finishes, the
                // listener runs the sync instead of the tutorial.
                LocaleManager.changeLanguage(LanguageManager.parseLocale(response.getLoggedAccount().identity.getLanguageCode()),
                        (LocalizedActivity) activity, this, new LocaleManager.LocaleListener() {

                    @Override
                    public void onLocaleSelected(Locale locale) {
                        // nothing to do for each selected locale
                    }

                    @Override
                    public void onFinished() {
                        MscApplication.syncDorderia();
                    }
                });
                // Once a language change has started, the method returns here and openTutorial is
                // skipped; an exception falls through to it instead.
                return;
            } catch (Exception e) {
                /* pass, open the home */
            }
        }

        this.openTutorial(activity);
    }

    /**
     * Finish the wizard flow on the UI thread.
     */
    protected void finishWizard() {
        UiThread.run(this::notifyParentDone);
    }
}
