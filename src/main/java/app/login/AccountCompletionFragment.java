/*
 * Starts account completion for a signed-in MSC account. It reuses the country-picker screen and,
 * on continue, opens the completion URL built from the chosen culture and the held account.
 */
package app.login;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.accenture.msc.model.login.MscAzureAccount;

public class AccountCompletionFragment extends CreateAccountFragment {

	private MscAzureAccount account;

	public static AccountCompletionFragment newInstance(MscAzureAccount a) {
		AccountCompletionFragment f = new AccountCompletionFragment();
		f.account = a;
		return f;
	}

	@Override protected void startRegistration(AccountCountrySpinnerElement selectedCountry) {
		FragmentUtils.requestFocusOnUiThread(this);
		String url = accountConfig.getMscAccountCompleteCreationURL(selectedCountry.getCultureInfo(), account);
		// Passes 2 where the base screen passes 1 and email verification passes 3.
		FragmentUtils.navigateSimpleSafely(AccountCompletionFragment.this, AccountCreationFragment.create(url, 2));
	}
}
