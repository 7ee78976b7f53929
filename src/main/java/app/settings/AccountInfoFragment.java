/*
 * Builds a one-section list about the logged account: an optional username row and, when a
 * last-login date exists, a status row with the login day and time plus a detail naming the device
 * and the account's nickname. initRecyclerView gets the date formats and the account from the
 * application, fills a ListSection and passes it to setRecyclerAdapter. onResume sets the toolbar
 * title when the strategy uses a fragment toolbar, then requests focus. deviceName and capitalize
 * build the device label from the build constants.
 */
package app.settings;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.adapter.ListSection;
import app.cruise.ui.CategoryItem;
import app.fragment.BaseScreenFragment;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * fragment showing info about the current account
 */
public class AccountInfoFragment extends BaseScreenFragment {

    /**
     * @return a single instance of the AccountInfoFragment
     */
    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    /**
     * Uppercases only the first character; null or empty input gives an empty string, and text
     * that already starts in uppercase is returned unchanged.
     */
    private String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        if (Character.isUpperCase(first)) {
            return text;
        } else {
            return Character.toUpperCase(first) + text.substring(1);
        }
    }

    /**
     * @return current device description
     */
    public String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already begins with it, e.g.
        // manufacturer "Google" and model "Google Pixel" gives "Google Pixel", not "Google Google
        // Pixel"; the check is case-sensitive, and in the other branch only the manufacturer is
        // capitalized, not the model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    @Override
    @CallSuper
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        SimpleDateFormat timeFormat = DateUtils.loadDateFormat();
        LoggedAccount account = MscApplication.getLoggedAccount();

        DateFormat dateFormat = DateUtils.getDateFormat9();
        ListSection section = new ListSection();

        // With no account or no identity the section stays empty, but it is still set as the
        // adapter.
        if (account != null && account.identity != null) {

            if (!MscApplication.getConfiguration().getStrategy().isUsernameHidden()) {
                section.addItem(new CategoryItem(R.layout.adapter_item_category_accout).setTitleRes(R.string.username)
                        .setSubtitle(account.identity.getLogin()));
            }


            if (account.identity.getLastLoginDate() != null) {
                // {loginDate} becomes the localized "today" text when the last login falls on the
                // strategy's current date, otherwise the date formatted with getDateFormat9;
                // {loginTime} gets the time formatted through formatAmPm with the loaded format.
                String subtitleStatus = getString(R.string.setting_last_access).
                        replace("{loginDate}", DateUtils.isSameDay(account.identity.getLastLoginDate(), MscApplication.getConfiguration().getStrategy().getCurrentDate()) ? getString(R.string.today) : dateFormat.format(account.identity.getLastLoginDate())).
                        replace("{loginTime}", DateUtils.formatAmPm(account.identity.getLastLoginDate(), timeFormat));

                section.addItem(new CategoryItem(R.layout.adapter_item_category_accout).setTitleRes(R.string.status).setSubtitle(subtitleStatus))
                        .setDetail(getString(R.string.profile_account_from).replace("{device}", deviceName()).replace("{name_surname}", account.identity.getNickName()));
            }
        }

        setRecyclerAdapter(section);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MscApplication.getConfiguration().getStrategy().usesFragmentToolbar()) {
            FragmentHelper.configureToolbar(false, null, null, getString(R.string.setting_account), this);
        }
        FragmentUtils.requestFocusOnUiThread(this);
    }
}
