/*
 * Shows the reconnect layout and, as soon as its view exists, asks the cabin manager whether the
 * device is on board. The answer arrives in a callback. An on board answer inside a
 * BaseMainActivity reopens home; any other answer calls FragmentHelper.goBack.
 */
package app.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.main.BaseMainActivity;
import app.navigation.FragmentHelper;

/**
 * Retry screen opened from NoConnectionFragment: asks again whether the ship answers. On board it
 * reopens the home screen, otherwise it goes back to the no connection screen.
 */
public class ReconnectFragment extends BaseFragment<ShipApiClient> {

	public static ReconnectFragment newInstance() {
		return new ReconnectFragment();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reconnect, container, false);
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		MscApplication.getCabinManager().queryOnboardStatus(new ErrorAwareListener<Boolean>(Boolean.class) {
			@Override
			public void onResponse(Boolean onboard) {
				// The reply can arrive after the fragment was removed; without this check
				// getActivity could be null and navigation would act on a detached fragment.
				if (!isAdded())
					return;
				// A null answer counts as not on board, and so does a host that is not a
				// BaseMainActivity.
				if (Boolean.TRUE.equals(onboard) && getActivity() instanceof BaseMainActivity) {
					((BaseMainActivity) getActivity()).openHome(null);
				} else {
					FragmentHelper.goBack(ReconnectFragment.this);
				}
			}
		});
	}
}
