/*
 * Entry login screen offering booking-number login, MSC account creation, a ship-list link inside
 * a text, and MSC account sign-in. MSC sign-in runs as a chain: startMscLogin loads the client
 * application, signOutAndRetry signs out through SignOutHandler, and either outcome calls
 * acquireMsalToken for an interactive login. A successful token leads to onMscAccountLoggedIn,
 * which fetches the user's cruises and finishes the wizard. Tagged 427 and 428 errors are routed
 * to account completion or email verification instead.
 */
package app.login;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.fragment.LoginWizardFragment;
import app.navigation.FragmentHelper;
import app.navigation.StyledTypefaceSpan;
import app.navigation.TextViewUtils;
import app.account.TaggedRequest;
import app.dialog.NoInternetDialog;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.session.LocaleManager;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.config.bootstrap.GenericBootstrap;
import com.accenture.msc.model.login.MscAzureAccount;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.exception.MsalException;
import com.msccruises.mscforme.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrebookingLoginFragment extends LoginWizardFragment {

	private void openBookingLogin(View v) {
		FragmentUtils.navigateWithResultSimple(PrebookingLoginFragment.this, BookingLoginFragment.newInstance());
	}

	private void openAccountCreation(View v) {
		FragmentUtils.navigateWithResultSimple(PrebookingLoginFragment.this, CreateAccountFragment.newInstance());
	}

	private void onMscLoginClick(View b, View v) {
		startMscLogin(b);
	}

	/**
	 * When accounts are off, the account layout becomes INVISIBLE rather than GONE, so it keeps
	 * its space. The sign-in button gets a listener only when accounts are enabled, while the
	 * create-account link is wired either way.
	 */
	private void setupMscLogin(View view, GenericBootstrap bootstrap) {
		view.findViewById(R.id.account_layout).setVisibility(MscApplication.getConfiguration().isMscAccountEnabled() ? View.VISIBLE : View.INVISIBLE);
		view.findViewById(R.id.create_account_link).setOnClickListener(this::openAccountCreation);
		View b = view.findViewById(R.id.button_login_msc);
		if (MscApplication.getConfiguration().isMscAccountEnabled()) {
			b.setOnClickListener(v -> onMscLoginClick(b, v));
		}
	}

	private void startMscLogin(View b) {
		// Disabled while the client application loads so repeated taps cannot start overlapping
		// logins; signOutAndRetry turns it back on.
		b.setEnabled(false);
		MscApplication.getAccountManager().loadClientApplicationForFragment(this, a -> signOutAndRetry(b, a));
	}

	private void signOutAndRetry(View b, ISingleAccountPublicClientApplication app) {
		b.setEnabled(true);
		if (app == null) {
			return;
		}
		// Signs out any current account first. SignOutHandler then calls acquireMsalToken whether
		// sign-out succeeds or fails.
		app.signOut(new SignOutHandler(this, app));
	}

	void acquireMsalToken(ISingleAccountPublicClientApplication a) {
		List<String> scopes = new ArrayList<>();
		// The single scope is the configured URL under the test key or the production key,
		// depending on the environment flag.
		scopes.add(MscApplication.getConfiguration().getUrl(MscApplication.getConfiguration().isTest() ? "login_msc_account" : "login_msc_account_prod"));

		AuthenticationCallback cb = new AuthenticationCallback() {
			@Override public void onSuccess(IAuthenticationResult authenticationResult) {
				KeyboardUtils.hideKeyboard(getActivity());
				onMscAccountLoggedIn(authenticationResult.getAccount());
			}

			@Override public void onError(MsalException exception) {
				KeyboardUtils.hideKeyboard(getActivity());
				TextViewUtils.showToast(requireContext(), exception.getMessage());
				Logger2.logException(exception);
				// Only the device-network-unavailable code adds the no-internet dialog; every
				// error still gets a toast and a log entry.
				if ("device_network_not_available".equalsIgnoreCase(exception.getErrorCode())) {
					NoInternetDialog.withListener(null).show(getActivity(), null, null);
				}
			}

			@Override public void onCancel() {
				TextViewUtils.showToast(requireContext(), "Cancelled");
				Logger2.debug("Canceled");
			}
		};

		// For example, if the resolved locale is en_US, lowercasing gives "en_us" and replacing
		// the underscore gives "en-us", which is the form sent as ui_locales.
		String uiLocale = LocaleManager.resolveSupportedLocale(MscApplication.getLocale()).toString().toLowerCase().replace("_", "-");
		List<Map.Entry<String, String>> queryParams = new ArrayList<>();
		queryParams.add(new AbstractMap.SimpleEntry<>("ui_locales", uiLocale));

		// Prompt.LOGIN has MSAL ask the user to enter credentials even when a session exists, and
		// authorization starts from the host activity.
		a.acquireToken(new AcquireTokenParameters.Builder().startAuthorizationFromActivity(requireActivity())
			.withAuthorizationQueryStringParameters(queryParams).withScopes(scopes).withPrompt(Prompt.LOGIN).withCallback(cb).build());
	}

	public static Fragment newInstance() {
		return new PrebookingLoginFragment();
	}

	private void onMscAccountLoggedIn(@NonNull IAccount account) {
		MscAzureAccount a = new MscAzureAccount(account);
		// Runs once per login via start(). Success finishes the wizard, and any other error shows
		// a failure toast after the base handling.
		new SpinnerRequestListener<MyCruisesInfo>(PrebookingLoginFragment.this) {

			{
				onError(TaggedRequest.matchesAny("427"), (activity, error, aware) -> openAccountCompletion(a, activity, error, aware));
				onError(TaggedRequest.matchesAny("428"), (activity, error, aware) -> handleEmailVerification(a, activity, error, aware));
			}

			private void openAccountCompletion(MscAzureAccount a, Activity activity, VolleyError error, Response.ErrorListener aware) {
				FragmentUtils.navigateWithResultSimple(PrebookingLoginFragment.this, AccountCompletionFragment.newInstance(a));
			}

			private void handleEmailVerification(MscAzureAccount a, Activity activity, VolleyError error, Response.ErrorListener aware) {
				// A 428 without a non-empty string payload falls back to the country picker. With
				// such a payload, the string goes straight into the verification URL and the
				// picker is skipped.
				Object payload = null;
				if (error instanceof TaggedRequest) {
					payload = ((TaggedRequest) error).getPayload();
				}
				String email = null;
				if (payload instanceof String) {
					email = (String) payload;
				}
				if (TextUtils.isEmpty(email)) {
					FragmentUtils.navigateWithResultSimple(PrebookingLoginFragment.this, EmailVerificationFragment.newInstance(a));
					return;
				}

				String verifyUrl = MscApplication.getConfiguration().getMscAccountCreationConfig().getMscAccountVerifyEmailURL(email, a);
				FragmentUtils.navigateSimpleSafely(PrebookingLoginFragment.this, AccountCreationFragment.create(verifyUrl, 3));
			}

			@Override public void onResponse(MyCruisesInfo cruisesInfo) {
				super.onResponse(cruisesInfo);
				finishWizard();
			}

			@Override public void onErrorResponse(VolleyError response) {
				super.onErrorResponse(response);
				TextViewUtils.showToast(requireContext(), "Login Failed - Response Error");
			}

			// Fetches the account's cruises with this listener, so the result comes back to
			// onResponse or to the handlers above.
			@Override protected boolean submit() {
				getPresenter().getAnnouncementInfo().fetchMyCruises(a, this);
				return true;
			}
		}.start();
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_prebooking_loginoverlay, container, false);
	}

	@Override public void onResume() {
		super.onResume();
		FragmentHelper.setListFlag(true, this);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.button_login_booking).setOnClickListener(this::openBookingLogin);

		TextView linkTextView = view.findViewById(R.id.link_textview);

		// For example, "See {ship_list_link} now" with link text "ships" becomes "See [ships] now"
		// with start 4, then "See ships] now" with end 9, then "See ships now" with characters 4
		// to 9 spanned. These indices hold only if the template contains the placeholder and no
		// other brackets.
		String linkText = getString(R.string.login_text_to_link);
		linkText = linkText.replace("{ship_list_link}", "[" + getString(R.string.link_to_ship_list) + "]");
		int startLinkIndex = linkText.indexOf("[");
		linkText = linkText.replace("[", "");
		int endLinkIndex = linkText.indexOf("]");
		linkText = linkText.replace("]", "");

		SpannableStringBuilder str = new SpannableStringBuilder(linkText);
		Typeface typeface = ResourcesCompat.getFont(linkTextView.getContext(), R.font.open_sans_normal);
		typeface = Typeface.create(typeface, Typeface.NORMAL);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override public void onClick(@NonNull View v) {
				FragmentUtils.navigateWithResultSimple(PrebookingLoginFragment.this, ShipListLoginFragment.newInstance());
			}

			// The link is underlined and drawn white regardless of the default link color.
			@Override public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
				ds.setColor(linkTextView.getResources().getColor(R.color.msc_white));
			}
		};
		str.setSpan(clickableSpan, startLinkIndex, endLinkIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new StyledTypefaceSpan("", typeface), startLinkIndex, endLinkIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkTextView.setText(str);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		linkTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// The MSC controls are configured in this callback, so until the bootstrap arrives the
		// sign-in button has no listener.
		MscApplication.getConfiguration().getGenericBootstrap((bootstrap) -> setupMscLogin(view, bootstrap));
	}
}
