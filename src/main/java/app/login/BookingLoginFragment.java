/*
 * Booking-number login where the user enters a booking number, first name and last name, and the
 * form validator keeps the login button dimmed until all three are filled. Submitting goes through
 * loginCallback, which builds LoginData from the fields and sends it via the configured login
 * strategy; a success goes to handleLoginResponse. A 401 reply shows a not-authorized dialog, and
 * a 426 reply carrying passenger choices opens passenger selection with the same entered data.
 * Below the form, a link to browse all cruises is shown only when a URL is found in the account's
 * cruise info or the bootstrap config.
 */
package app.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.TaggedRequest;
import dialog.DialogRouter;
import app.fragment.LoginWizardFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.navigation.WebViewUtils;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import validation.FormValidator;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.SingleRequestListener;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.accenture.msc.model.login.LoginResponse;
import com.accenture.msc.model.login.LoginTypeResponse;
import com.accenture.msc.model.login.MyCruisesInfo;
import com.accenture.msc.model.security.LoginData;
import com.msccruises.mscforme.R;

public class BookingLoginFragment extends LoginWizardFragment {

	private EditText bookingNumberField;
	private EditText firstNameField;
	private EditText lastNameField;
	private View loginButton;

	/**
	 * Reads the three fields at call time, so both submit and the 426 path send what is currently
	 * typed. The fields are only assigned in onViewCreated.
	 */
	private LoginData buildLoginData() {
		LoginData data = new LoginData();
		data.setFirstName(firstNameField.getText().toString());
		data.setLastName(lastNameField.getText().toString());
		data.setBookingNumber(bookingNumberField.getText().toString());
		data.setLoginTypeEnum(LoginTypeResponse.LoginTypeEnum.LOGIN_BY_BOOKING_NUMBER);
		return data;
	}

	/**
	 * Declared before formValidator because field initializers run in text order, and the
	 * validator is constructed with this listener.
	 */
	private final SingleRequestListener<LoginResponse> loginCallback = new SingleRequestListener<LoginResponse>(this) {

		{
			onError(TaggedRequest.matchesAny("401"), DialogRouter.createWithTitle(R.string.error_not_authorized));
			onError(TaggedRequest.matchesAny("426"), (activity, error, aware) -> openPassengerSelection(activity, error, aware));
		}

		private void openPassengerSelection(Activity activity, VolleyError errorResponse, Response.ErrorListener aware) {
			// Only a TaggedRequest whose payload is a LoginTypeResponse leads anywhere. Any other
			// 426 error leaves response null and nothing happens.
			final LoginTypeResponse response = errorResponse instanceof TaggedRequest && ((TaggedRequest) errorResponse)
				.getPayload() instanceof LoginTypeResponse ? (LoginTypeResponse) ((TaggedRequest) errorResponse).getPayload() : null;
			if (response != null) {
				LoginData data = buildLoginData();
				FragmentUtils.navigateWithResultSimple(BookingLoginFragment.this, PassengerSelectFragment.create(response.getPassengers(), data));
			}
		}

		@Override public void onResponse(LoginResponse loginResponse) {
			super.onResponse(loginResponse);
			handleLoginResponse(loginResponse);
		}

		// Sends the login through the configured strategy with this listener, so the outcome comes
		// back to onResponse or to the tagged error handlers above.
		@Override protected boolean submit() {
			LoginData loginData = buildLoginData();
			MscApplication.getConfiguration().getStrategy().login(getPresenter(), loginData, this);
			return true;
		}
	};

	private final FormValidator formValidator = new FormValidator(loginCallback, this) {

		@Override protected void onValidate() {
			validateRequiredById(bookingNumberField, R.string.validation_required_msg);
			validateRequiredById(firstNameField, R.string.validation_required_msg);
			validateRequiredById(lastNameField, R.string.validation_required_msg);

			// For example, booking "123", first name "Ann" and an empty last name give false, so
			// the button stays dimmed.
			boolean allRequiredFieldsCompleted = !TextUtils.isEmpty(bookingNumberField.getText())
				&& !TextUtils.isEmpty(firstNameField.getText())
				&& !TextUtils.isEmpty(lastNameField.getText());

			TextViewUtils.setEnabledAlpha(loginButton, allRequiredFieldsCompleted);
		}
	};

	private void openAllCruises(String linkUrl, View v) {
		WebViewUtils.openUrl(requireContext(), linkUrl);
	}

	public static BookingLoginFragment newInstance() {
		return new BookingLoginFragment();
	}

	@Nullable @Override public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_booking, container, false);
	}

	@Override public void onResume() {
		super.onResume();
		FragmentHelper.configureToolbar(false, null, null, getString(R.string.login_title_page), this);
		FragmentUtils.requestFocusOnUiThread(this);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// LOGIN BUTTON
		loginButton = view.findViewById(android.R.id.button1);
		formValidator.addValidatedView(loginButton);
		View cruisesLayout = view.findViewById(R.id.bottom_layout);
		formValidator.addConditionalView(cruisesLayout);

		// BOOKING NUMBER EDITTEXT
		bookingNumberField = MscApplication.useNumericBookingField()
			? createNumberInsertEditText(R.id.view_booking_number, R.string.title_help_bookingnumber, R.string.login_booking_number, formValidator, R.drawable.help_booking, true)
			: createInsertEditText(R.id.view_booking_number, R.string.title_help_bookingnumber, R.string.login_booking_number, formValidator, R.drawable.help_booking, true);
		bookingNumberField.setHint(R.string.placeholder_login_booking_number);

		// FIRST NAME EDITTEXT
		firstNameField = createTextEditText(R.id.first_name, R.string.login_first_name, formValidator, true);
		firstNameField.setHint(R.string.placeholder_login_first_name);

		// LAST NAME EDITTEXT
		lastNameField = createTextEditText(R.id.last_name, R.string.login_last_name, formValidator, true);
		lastNameField.setHint(R.string.placeholder_login_last_name);

		// Registers the validator with the helper only after all three fields exist, since
		// onValidate reads each of them.
		getHelper().addListener(formValidator);

		// prepare for login not allowed until all details are valid
		TextViewUtils.setEnabledAlpha(loginButton, false);


		// Cruise info from the account manager takes priority, and the bootstrap default is used
		// only when that info is absent. The link row is hidden when neither source yields a
		// non-empty URL.
		String linkUrl = null;
		MyCruisesInfo myCruisesInfo = MscApplication.getAccountManager().getCruisesInfo();
		if (myCruisesInfo != null) {
			linkUrl = myCruisesInfo.getBrowserAllCruisesLink();
		} else {
			MscAccountCreationConfig config = MscApplication.getConfiguration().getMscAccountCreationConfig();
			if (config != null) {
				linkUrl = config.getDefaultBrowserAllCruisesLink();
			}
		}
		if (TextUtils.isEmpty(linkUrl)) {
			cruisesLayout.setVisibility(View.GONE);
		} else {
			cruisesLayout.setVisibility(View.VISIBLE);
			// Copied into a final local because linkUrl is reassigned above, and a lambda can
			// capture only effectively final variables.
			final String url = linkUrl;
			view.findViewById(R.id.all_cruise_layout).setOnClickListener(v -> openAllCruises(url, v));
		}
	}
}
