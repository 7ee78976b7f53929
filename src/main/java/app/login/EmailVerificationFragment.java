/*
 * Reuses the country picker to send a signed-in account to email verification. It opens the
 * verify-email URL built from the chosen culture and the held account in mode 3, under its own
 * toolbar title.
 */
package app.login;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.accenture.msc.model.login.MscAzureAccount;
import com.msccruises.mscforme.R;

import app.fragment.BaseMasterFragment;
import app.navigation.FragmentHelper;

public class EmailVerificationFragment extends CreateAccountFragment {

	private MscAzureAccount account;

	public static EmailVerificationFragment newInstance(MscAzureAccount a) {
		EmailVerificationFragment f = new EmailVerificationFragment();
		f.account = a;
		return f;
	}

	/**
	 * Overrides the base step entirely, so the base creation URL is never opened from this screen.
	 */
	@Override protected void startRegistration(AccountCountrySpinnerElement selectedCountry) {
		FragmentUtils.requestFocusOnUiThread(this);
		String url = accountConfig.getMscAccountVerifyEmailURL(selectedCountry.getCultureInfo(), account);
		FragmentUtils.navigateSimpleSafely(EmailVerificationFragment.this, AccountCreationFragment.create(url, 3));
	}

	@Override public void onResume() {
		super.onResume();
		FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.X, null, getString(R.string.login_msc_account_title), this);
	}
}
