/*
 * Shared base for the QR scanning screens. It starts the camera on resume, stops it with the flash
 * off on pause, and turns taps on the front overlay into a focus and metering area. Each scan
 * result is logged and acknowledged with a vibration; a result with text goes to the subclass's
 * handleBarcode, and an empty one resumes the preview at once. createFocusRect relies on the scale
 * matrix and on frontView, and both are set in onViewCreated, so that method must run before any
 * touch arrives.
 */
package app.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.components.camera.MscScannerView;
import com.msccruises.mscforme.R;

import barcode.ScanResult;
import app.fragment.NavigationFormFragment;
import app.navigation.FragmentHelper;
import scanner.BaseCameraView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQrScanFragment extends NavigationFormFragment implements BaseCameraView.ResultHandler {
	/**
	 * Maps screen pixels to the camera's -1000..1000 area space. It stays the identity matrix if
	 * no WindowManager is available.
	 */
	private Matrix scaleMatrix;
	private View frontView;
	protected Vibrator vibrator;
	protected MscScannerView scanner;
	/**
	 * The subclasses use it for every dialog they show, so a click on any dialog button resumes
	 * the camera preview.
	 */
	protected final DialogInterface.OnClickListener dialogListener = this::onDialogClick;
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Without a camera wrapper the touch is not consumed and the listener returns false.
			if (scanner.getCameraWrapper() != null) {
				Camera camera = scanner.getCameraWrapper().camera;
				try {
					// Any pending autofocus is cancelled before a new one starts; a failure here
					// is only logged.
					camera.cancelAutoFocus();
				} catch (Exception e) {
					Logger2.logException(e);
				}
				Rect focusRect = createFocusRect(event.getX(), event.getY(), 1.0f);
				// The metering square is 1.5 times the focus square, 450 pixels a side against
				// 300, and both are centred on the tap.
				Rect meteringRect = createFocusRect(event.getX(), event.getY(), 1.5f);
				Camera.Parameters parameters = null;
				try {
					parameters = camera.getParameters();
				} catch (Exception e) {
					Logger2.errorWithTag("QrCode", "Error", e);
				}
				if (parameters != null) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					// Areas are set only when the device reports support for them; 1000 is the
					// highest weight an area can take.
					if (parameters.getMaxNumFocusAreas() > 0) {
						List<Camera.Area> areas = new ArrayList<>();
						areas.add(new Camera.Area(focusRect, 1000));
						parameters.setFocusAreas(areas);
					}

					if (parameters.getMaxNumMeteringAreas() > 0) {
						List<Camera.Area> areas = new ArrayList<>();
						areas.add(new Camera.Area(meteringRect, 1000));
						parameters.setMeteringAreas(areas);
					}

					try {
						camera.setParameters(parameters);
						// When focusing finishes, onAutoFocusDone cancels it and restores
						// continuous focus where the camera supports it.
						camera.autoFocus((success, c) -> onAutoFocusDone(success, c));
					} catch (Exception e) {
						Logger2.errorWithTag("QrCode", "Error", e);
					}
				}
				return true;
			}
			return false;
		}

		// Releases the focus lock from the tap. Continuous focus is re-applied only when the
		// camera supports it.
		private void onAutoFocusDone(boolean success, Camera camera) {
			camera.cancelAutoFocus();
			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}
		}
	};

	private Rect createFocusRect(float x, float y, float scale) {
		// The square is clamped to stay inside frontView. For a tap at x = 100 with scale 1, side
		// is 300 and left is 100 - 150 = -50, clamped to 0, so the square spans 0..300 across. The
		// rectangle is then mapped into camera space.
		int side = (int) (300f * scale);
		int left = clamp((int) x - (side / 2), 0, frontView.getWidth() - side);
		int top = clamp((int) y - (side / 2), 0, frontView.getHeight() - side);
		int right = left + side;
		int bottom = top + side;
		RectF rect = new RectF(left, top, right, bottom);
		scaleMatrix.mapRect(rect);
		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}

	/**
	 * The upper bound is checked first, so when max is below min, as for a view narrower than the
	 * square, max is returned.
	 */
	private int clamp(int value, int min, int max) {
		if (value > max) return max;
		return Math.max(value, min);
	}

	private void onDialogClick(@NonNull DialogInterface dialog, int which) {
		resumeScanning();
	}

	private void onCloseClick(View view) {
		navigateBack();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qr_code_scan_chat_fragment, container, false);
	}


	@Override
	public void onPause() {
		super.onPause();
		scanner.stopCamera();
		scanner.setFlash(false);
		FragmentHelper.registerCallback(this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentHelper.setAllFlags(true, this);
		FragmentHelper.setBackStatus(true, this);
		FragmentHelper.setListFlag(true, this);
		FragmentHelper.setNonInteractive(this, true);
		scanner.setResultHandler(this);
		scanner.startCamera();
		frontView.setOnTouchListener(touchListener);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		scaleMatrix = new Matrix();
		if (systemService != null) {
			Display display = systemService.getDefaultDisplay();
			Point screenResolution = new Point();
			display.getSize(screenResolution);
			// Scaling by the screen size over 2000 and then moving to the centre maps camera space
			// onto the screen, and inverting gives the reverse. On a 1080x1920 screen a tap at
			// (540, 960) maps to (0, 0), and a tap at (0, 0) maps to (-1000, -1000).
			scaleMatrix.postScale(screenResolution.x / 2000f, screenResolution.y / 2000f);
			scaleMatrix.postTranslate(screenResolution.x / 2f, screenResolution.y / 2f);
			scaleMatrix.invert(scaleMatrix);
		}
		scanner = (MscScannerView) view.findViewById(R.id.zscannerView);
		scanner.setShouldScaleToFill(true);
		frontView = view.findViewById(R.id.frontLayout);
		vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
		view.findViewById(R.id.close).setOnClickListener(this::onCloseClick);

		// Sets continuous focus only when the camera is already open at this point; getParameters
		// or setParameters can throw, so a failure is only logged.
		try {
			if (scanner.getCameraWrapper() != null) {
				Camera camera = scanner.getCameraWrapper().camera;
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}

	/**
	 * Turns the scan's numeric format into a readable name for logging, and falls back to the
	 * number itself for any code not listed.
	 */
	public static String barcodeFormatName(ScanResult result) {
		if (result == null) return "null";
		switch (result.getFormat()) {
			case 512:
				return "FORMAT_UPC_A";

			case 1024:
				return "FORMAT_UPC_E";

			case 8:
				return "FORMAT_CODABAR";

			case 16:
				return "FORMAT_DATA_MATRIX";

			case 0:
				return "FORMAT_ALL_FORMATS";

			case 1:
				return "FORMAT_CODE_128";

			case 2:
				return "FORMAT_CODE_39";

			case 4:
				return "FORMAT_CODE_93";

			case -1:
				return "FORMAT_UNKNOWN";

			case 32:
				return "FORMAT_EAN_13";

			case 64:
				return "FORMAT_EAN_8";

			case 128:
				return "FORMAT_ITF";

			case 2048:
				return "FORMAT_PDF417";

			case 256:
				return "FORMAT_QR_CODE";

			default:
				return String.valueOf(result.getFormat());
		}
	}

	@Override
	public void onScanResult(ScanResult result) {
		Logger2.warnWithTag("QrCode", "Barcode:" + (result != null ? " Format [" + barcodeFormatName(result) + "] text [" + result.getText() + "]" : "null"));
		if (vibrator != null) {
			// Vibrates for 500 milliseconds on every result, including empty ones.
			vibrator.vibrate(500);
		}
		// An empty result resumes the preview directly, so subclasses only ever see results with
		// text.
		if (result == null || result.getText() == null) {
			resumeScanning();
			return;
		}

		handleBarcode(result);
	}

	protected abstract void handleBarcode(ScanResult result);

	protected void resumeScanning() {
		scanner.resumeCameraPreview(this);
	}

	protected void navigateBack() {
		// Inside a QrCodeReaderFragment the whole parent is popped; otherwise focus is requested
		// and the keyboard hidden.
		if (getParentFragment() instanceof QrCodeReaderFragment) {
			FragmentHelper.popParentFragment(this);
		} else {
			FragmentUtils.requestFocusOnUiThread(this);
			hideKeyboard();
		}
	}

}
