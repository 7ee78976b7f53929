/*
 * Runs the live document scan of mobile check-in. onViewCreated builds a RecognizerRunnerView from
 * the recognizer and bundle kept in the flow's document data, and the fragment lifecycle callbacks
 * are forwarded to it. When a scan succeeds, validateScannedDocument compares the machine-readable
 * zone with the chosen document type, the booked passenger and the booking's valdatro date. A
 * valid result is copied into the shared document by fillDocumentFromScan before the result screen
 * opens. A failed check shows a dialog to rescan or leave, and failures while a passport is chosen
 * are counted toward a configured limit that opens the passport error screen.
 */
package com.accenture.msc.fragment.mobilecheckin.SecurityPictureTravelDoc;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.NavigationFormFragment;
import app.navigation.CameraPermissionHelper;
import app.navigation.DateUtils;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;
import app.session.AnalyticsEvents;

import checkin.dialog.DocErrorDialogs;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.mobilecheckin.MobileCheckInFlowFragment;
import com.accenture.msc.model.checkin.DocErrorType;
import com.accenture.msc.model.checkin.IdentificationDocument;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.microblink.blinkid.entities.recognizers.RecognizerBundle;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer;
import com.microblink.blinkid.view.CameraEventsListener;
import com.microblink.blinkid.view.recognition.RecognizerRunnerView;
import com.msccruises.mscforme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import scanning.ScanResultListener;

import status.RecognitionStatus;

import permissions.PermissionCallback;

/**
 * Mobile CheckIn document scan fragment
 *
 */
public class MobileCheckInScanViewFragment extends NavigationFormFragment {

	/**
	 * A new one is created in each onViewCreated. The lifecycle callbacks below use it without a
	 * null check, so they depend on onViewCreated having run first.
	 */
	private RecognizerRunnerView recognizerRunnerView;
	private RecognizerBundle recognizerBundle;

	/**
	 * Counts failed validations made while the chosen document is a passport, and is reset to zero
	 * on reaching maxPassportErrors. It is held by the fragment instance, so it survives a rebuilt
	 * view.
	 */
	private int wrongPassportCount = 0;
	/**
	 * The default of 3 is replaced by the configured value in onViewCreated. The check uses ==,
	 * and the count is at least 1 when compared, so a value of 0 or less never opens the passport
	 * error screen.
	 */
	private int maxPassportErrors = 3;

	/**
	 * Dialog button handlers created once per fragment and passed to DocErrorDialogs. The
	 * navigating handlers post to the UI thread through runOnUiThread before they navigate.
	 */
	private final DialogInterface.OnClickListener resumeScanListener = this::resumeScanning;
	private final DialogInterface.OnClickListener selectDocumentListener = this::onSelectDocumentClicked;
	private final DialogInterface.OnClickListener editListener = this::onEditClicked;
	private final DialogInterface.OnClickListener manualInsertListener = this::onManualInsertClicked;

	private BlinkIdSingleSideRecognizer recognizer;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_scan, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		maxPassportErrors = MscApplication.getConfiguration().getMaxScanPassportErrorNumber();

		// Taken from the flow's document data and kept when the view is rebuilt.
		// validateScannedDocument and fillDocumentFromScan read their results from this field.
		if (recognizer == null) {
			recognizer = getCheckInComponent().getDocumentData().getRecognizer();
		}

		if (recognizerBundle == null) {
			recognizerBundle = getCheckInComponent().getDocumentData().getRecognizerBundle();
		}

		// onViewCreated runs again whenever the view is rebuilt. The previous runner view is
		// destroyed first, so only one is alive for each fragment.
		if (recognizerRunnerView != null) {
			recognizerRunnerView.destroy();
		}
		recognizerRunnerView = new RecognizerRunnerView(requireContext());
		recognizerRunnerView.setRecognizerBundle(recognizerBundle);

		// Register scan result listener.
		recognizerRunnerView.setScanResultListener(scanResultListener);

		// Register camera events listener.
		recognizerRunnerView.setCameraEventsListener(cameraEventsListener);

		// Create the recognizer runner view, which is used to scan documents.
		recognizerRunnerView.create();

		AnalyticsEvents.logBlinkIdActivation();

		// Posting delays the animation until after layout, so target.getHeight() returns the
		// measured height rather than 0.
		view.findViewById(R.id.line).post(() -> startScanLineAnimation(view));
		view.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);


		// Add the RecognizerRunnerView to its container in the fragment layout.
		View nativeContainer = view.findViewById(R.id.recipient);
		((FrameLayout) nativeContainer).addView(recognizerRunnerView);

		IdentificationDocument document = getCheckInComponent().getDocumentData().getDocument();

		ImageView iconImage = view.findViewById(R.id.icon_image_view);
		Drawable contentDescription;
		// Passports get the passport artwork, and every other type gets the identity-card artwork.
		if (document.isPassport()) {
			contentDescription = getDrawable(R.drawable.mci_scan_passport);
		} else {
			contentDescription = getDrawable(R.drawable.mci_scan_identity_card);
		}
		iconImage.setImageDrawable(contentDescription);

	}


	/**
	 * Retry button of every error dialog. It makes the same J0(true) call that onScanResult makes
	 * after an unsuccessful recognition.
	 */
	private void resumeScanning(DialogInterface dialog, int which) {
		if (recognizerRunnerView != null) {
			recognizerRunnerView.J0(true);
		}
	}

	private void navigateToSelectDocument() {
		navigateToDestination(R.id.action_mobileCheckInScanViewFragment_to_mobileCheckinSelectDocumentFragment);
	}

	private void onSelectDocumentClicked(DialogInterface dialog, int which) {
		requireActivity().runOnUiThread(this::navigateToSelectDocument);
	}

	private void navigateToEdit() {
		navigateToDestination(R.id.action_mobileCheckInScanViewFragment_to_mobileCheckInEditFragment);
	}

	private void onEditClicked(DialogInterface dialog, int which) {
		requireActivity().runOnUiThread(this::navigateToEdit);
	}


	private void navigateToManualInsert() {
		navigateToDestination(R.id.action_mobileCheckInScanViewFragment_to_mobileCheckInManualInsertFragment);
	}

	private void onManualInsertClicked(DialogInterface dialog, int which) {
		requireActivity().runOnUiThread(this::navigateToManualInsert);
	}

	/**
	 * Moves the line down by the target's height and back, 3000 ms each way, without end. For
	 * example, a target 600 px tall moves the line from 0 to 600 px and back. Without a target,
	 * the dimension in pixels from getDimension is used.
	 */
	private void startScanLineAnimation(View rootView) {

		// The scan line runs over the target's height when the target view exists
		float height = getResources().getDimension(R.dimen.wc_scan_custom_high);
		View target = rootView.findViewById(R.id.target);

		if (target != null) {
			getResources().getDisplayMetrics();
			height = target.getHeight();
		}

		ObjectAnimator anim = ObjectAnimator.ofFloat(rootView.findViewById(R.id.line), "translationY", height);
		anim.setDuration(3000);
		anim.setRepeatMode(ObjectAnimator.REVERSE);
		anim.setRepeatCount(ObjectAnimator.INFINITE);
		anim.start();
	}

	private void onCloseClicked(View view) {
		getNavController().popBackStack();
	}

	/**
	 * Called only after validateScannedDocument returns null. Expiry, number and issuer go into
	 * the shared document, while nationality and gender are set on the document data itself.
	 */
	private void fillDocumentFromScan() {
		IdentificationDocument document = getCheckInComponent().getDocumentData().getDocument();

		BlinkIdSingleSideRecognizer.Result result = recognizer.getResult();
		SimpleDateFormat f = DateUtils.createUtcFormat("yyMMdd");
		document.setDocumentExpiringDate(DateUtils.parseDate(result.getMrzResult().getDateOfExpiry().getOriginalDateString(), f));
		// '<' is the MRZ filler character, so "X1234<<<" becomes "X1234".
		document.setDocumentNumber(result.getMrzResult().getDocumentNumber().replaceAll("<", ""));
		document.setPlaceOfIssue(result.getMrzResult().getIssuer());
		getCheckInComponent().getDocumentData().setDocument(document);
		getCheckInComponent().getDocumentData().setNationality(result.getMrzResult().getNationality());
		getCheckInComponent().getDocumentData().setGender(result.getMrzResult().getGender());

	}

	/**
	 * Validate the scanned document.
	 *
	 * @return null if valid document is scanned, otherwise the {@link DocErrorType} of the error that occurred
	 */
	protected DocErrorType validateScannedDocument() {
		BlinkIdSingleSideRecognizer.Result result = recognizer.getResult();

		IdentificationDocument document = getCheckInComponent().getDocumentData().getDocument();

		// The first failing check wins, in this order: document type, then name and birth date,
		// then expiry. Any MRZ type other than passport or identity card is rejected.
		switch (result.getMrzResult().getDocumentType()) {
			case MRTD_TYPE_PASSPORT:
				if (!document.isPassport()) {
					return DocErrorType.WRONG_DOC;
				}
				break;
			case MRTD_TYPE_IDENTITY_CARD:
				if (!document.isIDCard()) {
					return DocErrorType.WRONG_DOC;
				}
				break;
			default:
				return DocErrorType.WRONG_DOC;
		}

		// With a two-digit yy, SimpleDateFormat places the year within 80 years before and 20
		// years after the current time. Birth dates use the 100 years up to the current time.
		SimpleDateFormat f = DateUtils.createUtcFormat("yyMMdd");
		// Example: if the two-digit birth year is 10 years ahead of the current year, the default
		// window gives a future date, while this window gives a date 90 years back.
		SimpleDateFormat birthFormat = DateUtils.createUtcFormat("yyMMdd");
		Calendar birthStart = Calendar.getInstance();
		birthStart.add(Calendar.YEAR, -100);
		birthFormat.set2DigitYearStart(birthStart.getTime());
		Date birthDate = DateUtils.parseDate(result.getMrzResult().getDateOfBirth().getOriginalDateString(), birthFormat);
		Date expirationDate = DateUtils.parseDate(result.getMrzResult().getDateOfExpiry().getOriginalDateString(), f);

		BasePassengerWrapper passengerCheckIn = getCheckInComponent().getPassengerCheckIn();
		// The surname is matched against the primary ID and the first name against the secondary
		// ID. The birth date must fall on the booked passenger's birth day.
		if (!TextViewUtils.equalsIgnoreEmpty(result.getMrzResult().getPrimaryId(), passengerCheckIn.getPassenger().getLastName())
				|| !DateUtils.isSameDay(birthDate, passengerCheckIn.getPassenger().getBirthDate())
				|| !TextViewUtils.equalsIgnoreEmpty(result.getMrzResult().getSecondaryId(), passengerCheckIn.getPassenger().getFirstName())) {
			return DocErrorType.WRONG_PERSONAL_DATA;
		}
		// An expiry date that does not parse skips this check. A document expiring before
		// valdatro is rejected.
		if (expirationDate != null && expirationDate.before(MscApplication.getLoggedAccount().getBooking().getValdatroDate())) {
			return DocErrorType.EXPIRED_DOC;
		}
		return null;
	}

	private final ScanResultListener scanResultListener = new ScanResultListener() {
		@Override
		public void onScanResult(@NonNull RecognitionStatus results) {
			if (recognizerRunnerView != null) {
				recognizerRunnerView.H0();

				if (results != RecognitionStatus.SUCCESSFUL) {
					// An unsuccessful recognition is retried with no dialog and no count.
					recognizerRunnerView.J0(true);
				} else {
					AnalyticsEvents.logDocumentScanned();

					DocErrorType error = validateScannedDocument();
					if (error == null) {
						fillDocumentFromScan();
						navigateToDestination(R.id.action_mobileCheckInScanViewFragment_to_mobileCheckInScanResultFragment);
					} else {
						// Only failures while a passport is chosen are counted, whatever the error
						// type.
						if (getCheckInComponent().getDocumentData().getDocument().isPassport()) {
							wrongPassportCount++;
						}

						// Example with a limit of 3: the first two passport failures show a
						// dialog, and the third resets the count to 0 and opens the passport error
						// screen with no dialog.
						if (wrongPassportCount == maxPassportErrors) {
							wrongPassportCount = 0;
							navigateToDestination(R.id.action_mobileCheckInScanViewFragment_to_mobileCheckInPassportErrorFragment);
							return;
						}

						// Wrong or expired documents offer a rescan or another document.
						// Mismatched personal data offers a rescan or manual entry.
						switch (error) {
							case WRONG_DOC:
								DocErrorDialogs.showDocErrorDialog(requireContext(), DocErrorType.WRONG_DOC, resumeScanListener, selectDocumentListener);
								break;
							case EXPIRED_DOC:
								DocErrorDialogs.showDocErrorDialog(requireContext(), DocErrorType.EXPIRED_DOC, resumeScanListener, selectDocumentListener);
								break;
							case WRONG_PERSONAL_DATA:
								DocErrorDialogs.showDocErrorDialog(requireContext(), DocErrorType.WRONG_PERSONAL_DATA, resumeScanListener, manualInsertListener);
								break;
						}
					}
				}
			}
		}

		@Override
		public void onError(@NonNull Throwable throwable) {
		}
	};

	private final CameraEventsListener cameraEventsListener = new CameraEventsListener() {
		// Requests the camera permission. When granted, it navigates with the
		// tutorial-to-scan-view action, and a denial changes nothing. Exceptions are logged under
		// the CameraPermission tag.
		@Override
		@TargetApi(23)
		public void b() {
			// Ask for permission to use the camera
			try {
				CameraPermissionHelper.requestCameraPermission(MobileCheckInScanViewFragment.this, new PermissionCallback() {
					@Override
					public void onPermissionGranted() {

						navigateToDestination(R.id.action_mobileCheckInScanTutorialFragment_to_mobileCheckInScanViewFragment);
					}

					@Override
					public void onPermissionDenied() {
					}

					@Override
					public void onPermissionNeverShowAgain() {
					}
				});
			} catch (Exception e) {
				Logger2.errorWithTag("CameraPermission", "Exception", e);
			}
		}

		@Override
		public void a() {
		}

		@Override
		public void f() {
		}

		@Override
		public void h() {
		}

		@Override
		public void onError(Throwable exc) {
		}

		@Override
		public void c(Rect[] rects) {
		}

		@Override
		public void e(Rect[] rects) {
		}
	};

	// Recall onConfigurationChanged method of recognizerRunnerView.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		recognizerRunnerView.r(newConfig);
	}

	// Recall onDestroy method of recognizerRunnerView
	@Override
	public void onDestroy() 	{
		super.onDestroy();

		recognizerRunnerView.destroy();
	}

	/**
	 * onPause, onResume, onStart and onStop each forward to the runner view method of the same
	 * name.
	 */
	@Override
	public void onPause() {
		super.onPause();

		recognizerRunnerView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();

		FragmentHelper.setBackStatus(true, this);
		FragmentHelper.setListFlag(true, this);

		getCheckInComponent().setProgressVisible(false);

		FragmentUtils.requestFocusOnUiThread(this);

		recognizerRunnerView.resume();
	}

	@Override
	public void onStart() 	{
		super.onStart();

		recognizerRunnerView.start();
	}

	@Override
	public void onStop() {
		super.onStop();

		recognizerRunnerView.stop();
	}

	/**
	 * Looks up the flow controller on each call. Its document data holds the state shared with the
	 * other check-in screens.
	 */
	public MobileCheckInFlowFragment.CheckInFlowState getCheckInComponent() {
		return MobileCheckInFlowFragment.findFlowController(this);
	}
}
