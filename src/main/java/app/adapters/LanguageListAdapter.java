/*
 * Lists the available languages as an activated single-choice list that never allows an empty
 * selection, and applies the chosen language to the app. When a tap needs syncing, the adapter
 * first asks the ship API to change the language and waits for the answer; otherwise it selects at
 * once. In both cases the language is applied 500 ms later through onLanguageSelected. Applying a
 * language sets the digital safety drill flag and hands the locale to LocaleManager, updating the
 * logged account's identity when there is one.
 */
package app.adapters;

import android.os.Handler;
import android.view.View;

import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.RequestResult;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.language.Language;
import com.accenture.msc.model.language.LanguageList;
import com.accenture.msc.model.security.LoggedAccount;

import app.account.ShipApiClient;
import app.adapter.SelectionAdapter;
import app.fragment.BaseScreenFragment;
import app.locale.LocalizedActivity;
import app.session.LocaleManager;

public abstract class LanguageListAdapter extends SelectionAdapter {

    protected final LanguageList languages;
    private final BaseScreenFragment fragment;
    private final LocalizedActivity activity;

    public LanguageListAdapter(LanguageList languages, BaseScreenFragment fragment) {
        this.languages = languages;
        this.fragment = fragment;
        // The host activity must be a LocalizedActivity, or this cast throws.
        activity = (LocalizedActivity) fragment.getActivity();

        setActivated(true);
        setMultiSelect(false);
        setAllowEmptySelection(false);

        // Preselection tries three keys in turn: the app's country code against each language
        // code, then the app's language code against each locale language, then the default
        // locale's language. The first list match wins, and the later tries are skipped.
        if (!selectByLanguageCode(MscApplication.getCountryCode())) {
            if (!selectByLocaleLanguage(MscApplication.getLanguageCode())) {
                selectByLocaleLanguage(LocaleManager.getDefaultLocale().getLanguage());
            }
        }
    }

    private boolean selectByLanguageCode(String languageCode) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getLanguageCode().equals(languageCode)) {
                setSelected(i, true);
                return true;
            }
        }
        return false;
    }

    private boolean selectByLocaleLanguage(String language) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getLocale().getLanguage().equals(language)) {
                setSelected(i, true);
                return true;
            }
        }
        return false;
    }

    private void selectDelayed(int position) {
        onLanguageSelected(position);
    }

    @Override
    protected void onItemClick(InflatingHolder holder, View view, int position) {

        // With sync required, a tap on an unselected row changes nothing locally until the server
        // answers, because the selection and the delayed apply run only in onResponse. A tap on
        // the row that is already selected skips the request.
        if (MscApplication.getConfiguration().getStrategy().isLanguageSyncRequired() && !isSelected(position)) {
            new SpinnerRequestListener<RequestResult>(fragment) {

                private void selectLanguage(int position) {
                    onLanguageSelected(position);
                }

                @Override
                protected boolean submit() {

                    ((ShipApiClient) fragment.getApiClient()).getMenuInfo()
                            .changeLanguage(languages.get(position), this);
                    return true;
                }

                @Override
                public void onResponse(RequestResult response) {
                    super.onResponse(response);
                    LanguageListAdapter.super.onItemClick(holder, view, position);
                    new Handler().postDelayed(() -> selectLanguage(position), 500);
                }
            }.start();
        } else {
            super.onItemClick(holder, view, position);
            new Handler().postDelayed(() -> selectDelayed(position), 500);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public BaseScreenFragment getFragment() {
        return fragment;
    }

    /**
     * Acts only if the position is still selected when the delayed call runs. With no logged
     * account, the locale is changed locally only, without the account-aware LocaleManager call.
     */
    public void onLanguageSelected(int position) {
        if (isSelected(position)) {
            Language language = languages.get(position);
            ShipConfiguration.setOpenDigitalSafetyDrill(true);

            LoggedAccount account = MscApplication.getLoggedAccount();
            if (account != null) {
                if (account.identity != null) {
                    account.identity.setLanguageCode(language.getLanguageCode());
                }
                LocaleManager.selectLanguage(language.getLocale(), activity, fragment);
            }
            else {
                LocaleManager.setLocaleLocally(language.getLocale(), activity);
            }
        }
    }
}
