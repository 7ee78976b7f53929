/*
 * Scans a QR code to add a fellow passenger as a contact. Only links whose type is INTERNED_ID are
 * accepted, and their element id is sent to the IxraLor service as a GETCONTACT request. The base
 * class passes each scan that has text to handleBarcode, and the reply to the request decides
 * between opening the add-contact screen and showing a pairing dialog. Every dialog here uses the
 * base dialogListener, so dismissing it resumes the camera preview.
 */
package app.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.IxraLor.AddContactRequest;
import com.accenture.msc.model.passenger.FFLPassenger;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import barcode.ScanResult;
import app.features.FriendsLocatorDialogs;
import app.features.QrCodeLinkHandler;
import app.ixralor.IxraLorAddContactFragment;
import app.navigation.FragmentHelper;
import com.android.volley.VolleyError;

public class AddPassengerQrFragment extends BaseQrScanFragment {
	public static AddPassengerQrFragment newInstance() {
		return new AddPassengerQrFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered after super.onResume has started the camera; the base onPause clears it again
		// by registering null.
		FragmentHelper.registerCallback(this, this::dismissAndConsume);
	}

	/**
	 * Requests focus on the UI thread and returns true in every case.
	 */
	private boolean dismissAndConsume() {
		FragmentUtils.requestFocusOnUiThread(this);
		return true;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.title)).setText(R.string.friends_family_locator_qr_add_passenger_title);
	}

	@Override
	public void handleBarcode(ScanResult result) {
		QrCodeLink qrCodeLink = QrCodeLink.parse(result);
		// A scan that cannot be parsed, has no type or has a type other than INTERNED_ID ends
		// here, before any network request.
		if (qrCodeLink == null || qrCodeLink.getQrCodeEnum() == null || !qrCodeLink.getQrCodeEnum().equals(QrCodeLink.QrCodeEnum.INTERNED_ID)) {
			showInvalidQrError();
			return;
		}
		new SpinnerRequestListener<FFLPassenger>(this) {

			@Override
			protected boolean submit() {

				// The element id from the scanned link identifies the passenger, and this listener
				// receives the reply.
				AddPassengerQrFragment.this.getPresenter().getIxraLorService().requestPassengerContact(new AddContactRequest(qrCodeLink.getElementId(), AddContactRequest.State.GETCONTACT), this);
				return true;
			}

			@Override
			public void onResponse(FFLPassenger response) {
				super.onResponse(response);
				// A missing reply or a reply without a status is reported as an invalid code.
				if (response == null || response.getStatus() == null) {
					showInvalidQrError();
					return;
				}
				Logger2.warnWithTag("SCAN ADD", response.getStatus().toString());
				switch (response.getStatus()) {
					case ALLOWED:
						// The scanned element id is copied into the reply as its token before the
						// reply is handed to the add-contact screen.
						response.setQrCodeTokenValue(qrCodeLink.getElementId());
						FragmentUtils.navigateWithResultSimple(AddPassengerQrFragment.this, IxraLorAddContactFragment.newInstance(response));
						break;
					default:
						// Every status other than ALLOWED becomes a pairing dialog, and its
						// buttons resume scanning through dialogListener.
						FriendsLocatorDialogs.buildPairingDialog(AddPassengerQrFragment.this, response.getStatus(), dialogListener);
						break;
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error is reported with the same invalid-code dialog as a bad scan.
				super.onErrorResponse(null);
				showInvalidQrError();
			}
		}.start();
	}

	private void showInvalidQrError() {
		QrCodeLinkHandler.showErrorDialog(this, dialogListener, R.string.friends_family_locator_qr_not_valid);
	}
}
