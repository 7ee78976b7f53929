/*
 * Shown when there is no onboard connection. It offers retry (phones only), which opens
 * ReconnectFragment, and an itinerary button. While resumed, back finishes the host activity. That
 * callback is cleared on pause and before each navigation or logout. On view creation it checks
 * the logged account: a finished cruise brings up a logout confirmation, and a missing account or
 * an identity that is not on board logs out at once and restarts MainActivity.
 */
package app.onboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.connection.ReconnectFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.onboard2.LoginService;

public class NoConnectionFragment extends BaseFragment<ShipApiClient> {

	public static NoConnectionFragment newInstance() {
		return new NoConnectionFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onboard_mobile_pax_41, container, false);
	}

	@Override
	public void onPause() {
		FragmentHelper.registerCallback(this, null);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.setBackStatus(true, this);
		FragmentHelper.setAllFlags(true, this);

		// Re-registered on every resume because onPause clears it.
		FragmentHelper.registerCallback(this, this::finishActivityOnBack);
	}

	private boolean finishActivityOnBack() {
		if(getActivity() != null)
			getActivity().finish();
		return false;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		Button retry = v.findViewById(android.R.id.button1);
		Button itinerary = v.findViewById(R.id.button_itinerary);
		// Retry is hidden on tablets, leaving only the itinerary button.
		retry.setVisibility(MscApplication.isTablet() ? View.GONE : View.VISIBLE);

		ImageView imageView = v.findViewById(R.id.icon_no_connection);
		imageView.setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));

		retry.setOnClickListener(this::onRetryClicked);
		itinerary.setOnClickListener(this::onItineraryClicked);

		LoggedAccount account = MscApplication.getLoggedAccount();
		// Does not return after showing the popup. If the passenger is not on board, the logout
		// below still runs at once.
		if(account != null && account.getBooking() != null && account.getBooking().isAfterCruise()) {
			showLogoutConfirmPopup();
		}
		if(account != null) {
			Passenger identity = account.identity;
			if(identity != null && identity.isOnBoard()) {
				return;
			}
		}
		logout();
	}

	private void onRetryClicked(View v) {
		// Cleared so that back from the reconnect screen does not finish the activity.
		FragmentHelper.registerCallback(this, null);
		FragmentUtils.navigateWithResultSimple(this, ReconnectFragment.newInstance());
	}

	private void onItineraryClicked(View v) {
		// This fragment is both the navigation source and the spinner owner for the request.
		MscApplication.getDeepLinkManager().whenItineraryReady(new ItineraryCallback(this, this));
	}

	private void showLogoutConfirmPopup() {
		DialogHelper.createBuilder(getContext())
				.setMessage(getString(R.string.your_cruise_is_completed))
				.setCancelable(true)
				.setPositiveButton(this::onLogoutConfirmed).show();
	}

	private void onLogoutConfirmed(DialogInterface dialog, int i) {
		FragmentHelper.registerCallback(this, null);
		dialog.dismiss();
		logout();
	}

	private void logout() {
		LoginService.logout();
		// LoginService.logout has already run. Failures from the cabin manager, the MainActivity
		// cast or a detached activity are only logged.
		try {
			MscApplication.getCabinManager().logoutAccount();
			((MainActivity) getActivity()).restart(null);
		} catch (Exception e) {
			Logger2.errorWithTag("Logout", "Error: ", e);
		}
	}


}
