/*
 * Offers a single button that, after a confirmation dialog, wipes locally held user data and then
 * reapplies the current language. The click listener shows the dialog; its positive action runs
 * clearAllData and its negative action only closes it. clearAllData keeps the logged account
 * object and the locale across the logout, so the account can be stored back as non-public and the
 * same locale selected at the end.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.checkin.Tickets;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.fragment.FormFragment;
import app.locale.LocalizedActivity;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.navigation.HistoryStore;
import app.session.LocaleManager;
import app.session.TutorialManager;

import java.util.Locale;

public final class ClearCacheFragment extends FormFragment {

    /**
     * a new single instance of the ClearCacheFragment
     */
    public static ClearCacheFragment newInstance() {
        return new ClearCacheFragment();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle saved) {
        return inflater.inflate(R.layout.fragment_clear_cache, parent, false);
    }

    /**
     * The method reference is held in a field, so onViewCreated attaches this one listener
     * instance to the button.
     */
    private final View.OnClickListener clickListener = this::onClearClicked;

    private void onClearClicked(View button) {
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.settings_clear_cache_confirm_msg)
                .setNegativeListener(null)
                .setPositiveListener(this::clearAllData)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar())
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.setting_clear_cache), this);
        FragmentUtils.requestFocusOnUiThread(this);
    }

    private void clearAllData(DialogInterface dialog, int button) {
        LoggedAccount account = MscApplication.getLoggedAccount();
        // The account is fetched and marked non-public before logout and stored back after the
        // clearing, so the stored account remains, with only that flag changed.
        account.identity.setPublic(false);
        // The locale is read before logout, so the language selected at the end matches the one in
        // use before clearing.
        Locale locale = MscApplication.getLocale();
        MscApplication.logoutAccount();
        MscApplication.getRoomDataBaseInstance().qrCodeLinkDao().clear();
        Tickets.clearTickets();
        MscApplication.getRoomDataBaseInstance().getPassengerDao().clear();
        MscApplication.storeLoggedAccount(account);
        HistoryStore.clearHistory();
        HistoryStore.clearHistoryLevel();
        TutorialManager.resetTutorials();
        // Clears the request queue's response cache, so later requests are not answered with data
        // fetched before the wipe.
        getDataManager().getRequestQueue().getCache().clear();
        // Casts the host activity to LocalizedActivity, so this fragment must be hosted by one;
        // selecting the saved locale runs last, after every store above is cleared.
        LocaleManager.selectLanguage(locale, (LocalizedActivity) getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        view.findViewById(R.id.btn_service).setOnClickListener(clickListener);
    }
}
