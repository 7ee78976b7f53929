/*
 * Country-of-residence picker that starts MSC account registration. onViewCreated loads the
 * account-creation config, cuts each country's flag out of a sprite, sorts the countries and feeds
 * a copy to the spinner. Picking a country stores it and lights up the continue button. Continue
 * calls startRegistration, which subclasses override to open a different URL, and a footer link
 * switches to booking-number login instead.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.BaseMasterFragment;
import app.fragment.FormFragment;
import app.navigation.BitmapScaler;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.AccountCountrySpinnerAdapter;
import com.accenture.msc.custom.MscCustomMaterialSpinner;
import com.accenture.msc.model.checkin.SpinnerElement;
import com.accenture.msc.model.config.bootstrap.MscAccountCreationConfig;
import com.accenture.msc.model.login.AccountCountrySpinnerElement;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Collections;

public class CreateAccountFragment extends FormFragment {

	private Button continueButton;
	/**
	 * Set in onViewCreated and may be null; subclasses read it in startRegistration.
	 */
	protected MscAccountCreationConfig accountConfig;
	/**
	 * Stays null until the spinner reports a selection, and the continue click does nothing while
	 * it is null.
	 */
	protected AccountCountrySpinnerElement selectedCountry;

	public static CreateAccountFragment newInstance() {
		return new CreateAccountFragment();
	}

	private void openBookingNumberLogin(View v) {
		FragmentUtils.navigateSimpleSafely(this, BookingLoginFragment.newInstance());
	}

	private void onContinueClick(View v) {
		if (selectedCountry != null) {
			startRegistration(selectedCountry);
		}
	}

	/**
	 * Opens the creation URL for the chosen culture with mode 1. Subclasses replace this whole
	 * step while keeping the picker.
	 */
	protected void startRegistration(AccountCountrySpinnerElement selected) {
		// Open registration webpage
		FragmentUtils.requestFocusOnUiThread(this);

		FragmentUtils.navigateSimpleSafely(CreateAccountFragment.this, AccountCreationFragment.create(
			accountConfig.getMscAccountCreationURL(selected.getCultureInfo()),
			1));
	}

	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login_create_account, container, false);
	}

	@Override public void onResume() {
		super.onResume();
		FragmentHelper.configureToolbar(false, BaseMasterFragment.HeaderButton.X, null, getString(R.string.account_registration_title), this);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		continueButton = view.findViewById(R.id.button);

		accountConfig = MscApplication.getConfiguration().getMscAccountCreationConfig();

		TextView bookingNumberLink = view.findViewById(R.id.booking_number_link);
		bookingNumberLink.setText(TextViewUtils.underlineText(getString(R.string.country_footer_subtitle)));
		bookingNumberLink.setOnClickListener(this::openBookingNumberLogin);

		// With no config, no flags are made and the spinner gets an empty list, so continue can
		// never be enabled.
		if (accountConfig != null) {
			Bitmap bmpSprite = BitmapFactory.decodeResource(getResources(), R.drawable.sprite_flags);

			for (AccountCountrySpinnerElement country : accountConfig.getCountriesOfResidence()) {
				try {
					// Cuts a 14 by 11 pixel flag at the country's sprite offset and scales it to
					// 30 by 24. If any step fails, the exception is logged and that country may be
					// left without a flag or a generated name.
					Bitmap source = Bitmap.createBitmap(bmpSprite, country.getX(), country.getY(), 14, 11);
					country.setFlag(BitmapScaler.createScaledDrawable(requireContext(), source, 30, 24));
					country.generateName();
				} catch (Exception e) {
					Logger2.logException(e);
				}
			}

			// Sorts the config's own list in place after the names are generated, so the new order
			// also holds for later readers of the config.
			Collections.sort(accountConfig.getCountriesOfResidence());
		}
		// The adapter receives a new list, so later changes to the config list do not reach it.
		AccountCountrySpinnerAdapter accountCountrySpinnerAdapter = new AccountCountrySpinnerAdapter(getContext(), new ArrayList<>(accountConfig != null
			? accountConfig.getCountriesOfResidence() : Collections.<AccountCountrySpinnerElement>emptyList()));

		MscCustomMaterialSpinner accountCountrySpinner = view.findViewById(R.id.country_spinner);
		accountCountrySpinner.setAdapter(accountCountrySpinnerAdapter);
		accountCountrySpinner.setOnMscSpinnerItemSelectedListener(new MscCustomMaterialSpinner.OnSpinnerItemSelectedListener() {

			@Override public void onNothingSelected() {
				TextViewUtils.setEnabledAlpha(continueButton, false);
			}

			@Override public void onItemSelected(SpinnerElement item) {
				selectedCountry = (AccountCountrySpinnerElement) item;
				TextViewUtils.setEnabledAlpha(continueButton, true);
			}
		});
		TextViewUtils.setEnabledAlpha(continueButton, false);
		continueButton.setOnClickListener(this::onContinueClick);
	}
}
