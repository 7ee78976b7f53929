package app.features;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.postbooking.personalinfo.ParentalControlFragment;
import com.accenture.msc.fragment.postbooking.personalinfo.ProfileMasterFragment;
import com.accenture.msc.model.personalinfo.ClientRecognitionOnBoard;
import com.accenture.msc.model.personalinfo.BookingInfoWrapper;
import com.accenture.msc.model.personalinfo.SettingsElement;
import com.msccruises.mscforme.R;

import app.main.BaseMainActivity;
import app.onboard2.LoginService;
import app.settings.AccountInfoFragment;
import app.settings.AppInfoFragment;
import app.settings.ClearCacheFragment;
import app.settings.ContactInfoFragment;
import app.settings.LanguageFragment;
import app.settings.PrivacyPolicyFragment;
import app.settings.ProfileSettingsFragment;
import app.settings.TermsConditionsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the settings screens (each row opens its settings page from the given
 * fragment) and logs the user out.
 */
public final class SettingsFactory {

    private SettingsFactory() {
    }

    /**
     * The settings rows of the plain settings screen (with the booking of the profile it opens from, if any).
     */
    public static List<SettingsElement> createSettingsList(Fragment fragment) {
        ProfileMasterFragment.ProfileContentBuilder profile = ProfileMasterFragment.getProfileContent(fragment);
        return createSettings(fragment, profile == null ? null : profile.getBookingData(), null);
    }

    /**
     * The settings rows; parental control is offered where the ship's profile of the guest says she uses it
     * (ClientRecognitionOnBoard's useParentalControl), and onLogout (when given) runs after the logout instead of opening the home screen.
     */
    public static List<SettingsElement> createSettings(Fragment fragment, BookingInfoWrapper booking, Runnable onLogout) {
        List<SettingsElement> list = new ArrayList<>();
        boolean onBoard = MscApplication.getConfiguration().getStrategy().isOnBoard();
        if (onBoard || MscApplication.getAccountManager().getCruisesInfo() == null) {
            list.add(new SettingsElement(-1, R.string.setting_account, () -> open(fragment, AccountInfoFragment.newInstance())));
        } else {
            list.add(new SettingsElement(-1, R.string.msc_settings_account, () -> open(fragment, ContactInfoFragment.newInstance())));
        }
        list.add(new SettingsElement(-1, R.string.setting_language, () -> open(fragment, LanguageFragment.newInstance())));
        if (booking instanceof ClientRecognitionOnBoard && ((ClientRecognitionOnBoard) booking).isUseParentalControl()) {
            list.add(new SettingsElement(-1, R.string.setting_parental_control, () -> open(fragment,
                    ParentalControlFragment.newInstance(fragment instanceof ProfileSettingsFragment ? (ProfileSettingsFragment) fragment : null))));
        }
        if (MscApplication.getLoggedAccount() != null) {
            list.add(new SettingsElement(-1, R.string.setting_clear_cache, () -> open(fragment, ClearCacheFragment.newInstance())));
        }
        list.add(new SettingsElement(-1, R.string.setting_terms_condition, () -> open(fragment, TermsConditionsFragment.newInstance())));
        list.add(new SettingsElement(-1, R.string.msc_settings_privacy_policy_title, () -> open(fragment, PrivacyPolicyFragment.newInstance())));
        list.add(new SettingsElement(-1, R.string.setting_app_info, () -> open(fragment, AppInfoFragment.newInstance())));
        if (MscApplication.getLoggedAccount() != null) {
            list.add(new SettingsElement(-1, R.string.setting_logout, () -> {
                if (onLogout == null) {
                    logout(fragment);
                } else {
                    LoginService.logout();
                    onLogout.run();
                }
            }).setArrow(false));
        }
        return list;
    }

    /**
     * Logs the user out and opens the strategy's home screen (the login when nobody is logged).
     */
    public static void logout(Fragment fragment) {
        LoginService.logout();
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).openHome(null);
        }
    }

    private static void open(Fragment fragment, Fragment page) {
        FragmentUtils.navigateWithResultSimple(fragment, page);
    }
}
