/*
 * Login screen that scans a card barcode and, if its format is allowed, moves on to the birth-date
 * step with the decoded text. The base scan fragment delivers each result to handleBarcode. A
 * rejected format shows a toast and resumes scanning so the user can try again. onViewCreated
 * fills the allowed-format list, styles the scanner and wires a flash toggle icon whose image
 * follows the scanner's flash state.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.navigation.TextViewUtils;
import app.qrcode.BaseQrScanFragment;
import barcode.ScanResult;

import com.accenture.base.util.FragmentUtils;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScanLoginFragment extends BaseQrScanFragment {

	/**
	 * Empty until onViewCreated adds the format codes, so a result arriving before then would be
	 * rejected.
	 */
	private final List<Integer> allowedFormats = new ArrayList<>();

	@Override protected void handleBarcode(@NonNull ScanResult result) {
		if (allowedFormats.contains(result.getFormat())) {
			TextViewUtils.showToast(getContext(), "Value Format [" + barcodeFormatName(result) + "] read: " + result.getText());
			FragmentUtils.navigateSimpleSafely(BarcodeScanLoginFragment.this, BirthDateFragment.create(result.getText()));
		} else {
			TextViewUtils.showToast(getContext(), "Format not valid. Value Format [" + barcodeFormatName(result) + "] read: " + result.getText());
			// Asks the base scanner to resume so another card can be read after a rejected one.
			resumeScanning();
		}
	}

	private void toggleFlash(ImageView iconFlash, View v) {
		if (scanner != null) {
			boolean flash = scanner.getFlash();
			scanner.setFlash(!flash);
			// The icon is chosen from the flash state read back after setting it, not from the
			// value that was toggled.
			iconFlash.setImageDrawable(loadDrawable(scanner.getFlash() ? R.drawable.icon_flash_on : R.drawable.icon_flash_off));
		}
	}

	@NonNull public static BarcodeScanLoginFragment newInstance() {
		return new BarcodeScanLoginFragment();
	}

	@Nullable @Override public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bar_code_scan_login_fragment, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		allowedFormats.add(64);
		allowedFormats.add(128);
		scanner.setLaserEnabled(false);
		scanner.setBorderColor(getResources().getColor(R.color.accent));
		ImageView ivCard = view.findViewById(R.id.image_card);
		ivCard.setImageResource(R.drawable.bar_code_card);
		final ImageView iconFlash = view.findViewById(R.id.icon_flash);
		iconFlash.setImageDrawable(loadDrawable(scanner.getFlash() ? R.drawable.icon_flash_on : R.drawable.icon_flash_off));
		iconFlash.setOnClickListener(v -> toggleFlash(iconFlash,v));
	}
}
