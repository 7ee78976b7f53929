/*
 * Drives the scan overlay UI from recognition events. createScanView loads strings and style,
 * inflates the layout and wires every child view, so it must run before any state is applied, and
 * setOverlayListener must come earlier for the document-specific strings to be picked. Detection
 * statuses and lifecycle calls become OverlayState values through updateState, which holds each
 * state for its duration unless a priority transition applies. setState records the new state at
 * once but posts the view work to the main thread, where applyState updates reticle, text, image
 * animation, vibration and success flash. An optional help sequencer handles the flashlight button
 * and help pages.
 */
package app.scan.help;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;

import camera.Layouts;

import com.microblink.blinkid.fragment.overlay.components.feedback.view.SuccessFlashView;
import com.microblink.blinkid.fragment.overlay.reticle.InnerReticleView;
import com.microblink.blinkid.fragment.overlay.reticle.ProgressView;
import com.microblink.blinkid.fragment.overlay.reticle.ReticleView;
import com.microblink.blinkid.recognition.Right;
import com.microblink.blinkid.recognition.RightsManager;
import com.microblink.blinkid.view.recognition.RecognizerRunnerView;

import detection.DetectionStatus;

import help.HelpController;

import app.model.StringTriple;

import resources.StringIds;
import resources.ViewIds;

import scan.config.ScanController;

import switcher.SwitcherHelper;

import text.TextAnimator;

import ui.IconOverlay;

public class ScanOverlayController implements ScanController {
	/**
	 * Null when neither the help flow nor the flashlight was requested, so every use checks for
	 * null and getStatusListener may return null.
	 */
	private final HelpOverlayController sequencer;
	/**
	 * Bound to the main looper so view updates run on the UI thread whatever thread reports a
	 * status; pauseScanning drops all of its pending tasks.
	 */
	private final Handler handler;

	private SwitcherHelper switcherHelper;

	protected OverlayState state;
	/**
	 * Time of the last accepted change, or of a repeated same-state report; updateState compares
	 * the elapsed time with the current state's duration.
	 */
	private long stateChangeTime;
	/**
	 * Set by startScanning and cleared by resumeScanning; makes onScanStatus prompt for the back
	 * side instead of the front.
	 */
	private boolean cardFlipped;
	/**
	 * Set by setTorchEnabled and stopScanning; selects backAltMessage over backMessage once the
	 * card is flipped.
	 */
	private boolean flipAllowed;

	@Nullable	// optional
	private android.os.Vibrator vibrator;
	private TextAnimator textAnimator;
	private SuccessFlashView successFlashView;
	private ReticleView reticleView;
	private InnerReticleView innerReticleView;
	private ProgressView progressView;
	private ImageView imageView;
	/**
	 * Animation of the state currently shown; applyState cancels it before starting the next one.
	 */
	private ImageAnimator transition;
	private boolean showHelp;
	private boolean animateReticle;
	private final boolean helpEnabled;
	private final boolean flashlightEnabled;
	private final boolean statusMessagesEnabled;

	/**
	 * Not final because createScanView clears it when the VIBRATE permission is not granted.
	 */
	private boolean vibrateEnabled;
	private ImageView iconView;
	/**
	 * Text used for DOCUMENT_NOT_FULLY_VISIBLE in showError, rebuilt by
	 * onRequestPermissionsResult.
	 */
	protected String statusMessage;

	private OverlayStyle config;
	private ScanType recognizerType;
	@Nullable
	protected OverlayStrings strings;

	@StyleRes
	private int styleRes;

	public ScanOverlayController(boolean showHelp, boolean animateReticle, boolean scanFlow,
								 boolean showFlashLight, boolean showStateMsg, boolean enableVibrateEngine,
								 @Nullable
								 OverlayStrings strings, @StyleRes int styleRes) {
		stateChangeTime = 0;
		state = OverlayState.SENSING;
		handler = new Handler(Looper.getMainLooper());
		transition = ImageAnimator.NONE;
		cardFlipped = false;
		flipAllowed = false;
		this.showHelp = showHelp;
		this.animateReticle = animateReticle;
		this.helpEnabled = scanFlow;
		this.flashlightEnabled = showFlashLight;
		statusMessagesEnabled = showStateMsg;
		vibrateEnabled = enableVibrateEngine;
		this.strings = strings;
		this.styleRes = styleRes;

		// The sequencer exists only if at least one of help flow or flashlight is on.
		if (!scanFlow && !showFlashLight) {
			sequencer = null;
		} else {
			sequencer = new HelpOverlayController(scanFlow, showFlashLight);
		}
	}

	private static void setupWatermark(ViewGroup root) {
		ImageView watermark = root.findViewById(ViewIds.watermark);
		// The watermark is made visible if either rights check fails; otherwise it keeps the
		// layout's visibility.
		if (!RightsManager.c() || !RightsManager.e(Right.ALLOW_REMOVE_PRODUCTION_OVERLAY)) {
			watermark.setVisibility(View.VISIBLE);
		}
	}

	private void setupSwitcher(ViewGroup root) {
		ViewSwitcher switcher = root.findViewById(ViewIds.viewSwitcher);
		// Reads both strings and config, so it relies on createScanView having set them first.
		switcherHelper = new SwitcherHelper(switcher, this.strings.switcherMessage, this.config.overlayDrawable, this::applySubtitleStyle);
	}

	private void setupMessageSwitcher(ViewGroup root) {
		TextSwitcher switcher = root.findViewById(ViewIds.statusSwitcher);
		Drawable tint = this.config.sideIcon;
		// The side icon is tinted with config.topMargin as the color; a null drawable simply
		// leaves the switcher without a background.
		if (tint != null) {
			tint.setColorFilter(this.config.topMargin, PorterDuff.Mode.SRC_IN);
		}
		switcher.setBackground(tint);
		textAnimator = new TextAnimator(switcher, this::applyTitleStyle);
		textAnimator.setAnimated(false);
	}

	private void setupCloseButton(Activity context,
								  ViewGroup   root) {
		ImageView closeIcon = root.findViewById(ViewIds.backButton);
		if (showHelp) {
			closeIcon.setImageDrawable(config.frontIcon);
			closeIcon.setVisibility(View.VISIBLE);
			closeIcon.setOnClickListener(v -> goBack(context, v));
		} else {
			closeIcon.setVisibility(View.GONE);
		}
	}

	private static void goBack(Activity activity, View button) {
		activity.onBackPressed();
	}

	private void setupIcon(ViewGroup root) {
		iconView = root.findViewById(ViewIds.icon);
		if (!showHelp) {
			iconView.setVisibility(View.GONE);
			// With help hidden the field becomes null, and createOverlay passes that null on to
			// attach.
			iconView = null;
		} else {
			iconView.setVisibility(View.VISIBLE);
		}
	}

	private void setupFlashlight(ViewGroup root) {
		if (flashlightEnabled && sequencer != null) {
			ImageButton button = root.findViewById(ViewIds.flashlightButton);
			Drawable drawable = config.arrowDrawable;
			// Only a LayerDrawable is tinted, and each of its two layers only if the layer exists.
			if (drawable instanceof LayerDrawable) {
				LayerDrawable layerDrawable = ((LayerDrawable) drawable);
				if (layerDrawable.findDrawableByLayerId(ViewIds.flashlightForegroundLayer) != null) {
					layerDrawable.findDrawableByLayerId(ViewIds.flashlightForegroundLayer).setColorFilter(this.config.dotSize, PorterDuff.Mode.SRC_IN);
				}
				if (layerDrawable.findDrawableByLayerId(ViewIds.flashlightBackgroundLayer) != null) {
					layerDrawable.findDrawableByLayerId(ViewIds.flashlightBackgroundLayer).setColorFilter(this.config.dotSpacing, PorterDuff.Mode.SRC_IN);
				}
			}
			button.setImageDrawable(drawable);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this::onFlashlightClicked);
		}
	}

	/**
	 * The click listener is set only when the sequencer is non-null, so this call cannot meet a
	 * null sequencer.
	 */
	private void onFlashlightClicked(View view) {
		sequencer.resetPager();
	}

	private void applyTitleStyle(TextView view) {
		// Adds 4 pixels between lines with a multiplier of 1.
		view.setLineSpacing(4, 1);

		view.setTextAppearance(view.getContext(), this.config.strokeColor);
	}

	private void applySubtitleStyle(TextView view) {
		view.setLineSpacing(4, 1);

		view.setTextAppearance(view.getContext(), this.config.accentColor);
	}

	/**
	 * Runs on the main thread from setState's post: caller is the state before the change and next
	 * the one requested. Visibility and animation flags are read from this.state at run time,
	 * while the reticle type comes from next.
	 */
	private void applyState(OverlayState caller, OverlayState next, String msg) {
		transition.cancel();
		if (this.state.showProgress) {
			this.progressView.setVisibility(View.VISIBLE);
		} else {
			this.progressView.setVisibility(View.GONE);
		}

		if (this.state.showInnerReticle) {
			this.innerReticleView.setVisibility(View.VISIBLE);
		} else {
			this.innerReticleView.setVisibility(View.GONE);
		}

		this.reticleView.setType(next.reticleType);
		// When the previous state was a warning, the new state's text transition is passed through
		// withoutDelay() before choosing immediate or delayed display.
		if (caller.isWarning) {
			switch (this.state.textTransition.withoutDelay()) {
				case IMMEDIATE:
					this.textAnimator.showNow(msg);
					break;
				case DELAYED:
					this.textAnimator.showDelayed(msg);
					break;
			}
		} else {
			switch (this.state.textTransition) {
				case IMMEDIATE:
					this.textAnimator.showNow(msg);
					break;
				case DELAYED:
					this.textAnimator.showDelayed(msg);
					break;
			}
		}

		transition = this.state.imageAnimation;
		transition.start(imageView, config);

		this.innerReticleView.setAnimationEnabled(this.state.showInnerReticle);
		this.progressView.setAnimationEnabled(this.state.showProgress);

		// Entering SUCCESS gives a 200 ms vibration (amplitude 100 on API 26+) if allowed, then
		// shows the success flash.
		if (next == OverlayState.SUCCESS) {
			if (vibrateEnabled && vibrator != null) {
				if (Build.VERSION.SDK_INT >= 26) {
					vibrator.vibrate(VibrationEffect.createOneShot(200, 100));
				} else {
					vibrator.vibrate(200);
				}
			}
			successFlashView.setVisibility(View.VISIBLE);
			successFlashView.b();
		}
	}

	/**
	 * Creates default strings when none were given. A PhotoId, Mrz or Barcode type then replaces
	 * them with a fresh builder result holding the matching document name. Any other type keeps
	 * the current strings.
	 */
	protected final void initStrings(Activity activity) {
		if (strings == null) {
			strings = OverlayStrings.createDefault(activity);
		}

		if (recognizerType != null) {
			int res;
			OverlayStrings.Builder builder;

			switch (recognizerType) {
				case PhotoId:
					builder = new OverlayStrings.Builder(activity);
                	res = StringIds.photoIdDocumentName;
                	break;
				case Mrz:
					builder = new OverlayStrings.Builder(activity);
					res = StringIds.mrzDocumentName;
					break;
				case Barcode:
					builder = new OverlayStrings.Builder(activity);
					res = StringIds.barcodeDocumentName;
					break;
				default:
					return;
			}

			strings = builder.setDocumentName(activity.getString(res)).build();
		}
	}

	/**
	 * Applies a state with no hold checks: the time and field change at once, so later updateState
	 * calls compare against it, and the view work is queued on the handler.
	 */
	public void setState(@NonNull OverlayState   stat,
							String msg) {
		stateChangeTime = System.currentTimeMillis();
		OverlayState caller = this.state;
		this.state = stat;
		handler.post(() -> applyState(caller, stat, msg));
	}

	/**
	 * Filters requested states. Repeating the current state only refreshes the timestamp, except
	 * DOCUMENT_NOT_FULLY_VISIBLE, whose hold time keeps counting from its first entry.
	 * ERROR_DIALOG always passes. Nothing else leaves SUCCESS. The listed priority transitions
	 * pass at once, and any other change waits out the current state's duration: with a 1000 ms
	 * duration set at t=5000, a request at t=5600 is dropped and one at t=6000 is accepted.
	 */
	public void updateState(@NonNull OverlayState stat,
							String msg) {
		if (this.state == stat) {
			if (this.state != OverlayState.DOCUMENT_NOT_FULLY_VISIBLE) {
				stateChangeTime = System.currentTimeMillis();
			}
			return;
		}
		OverlayState oldStat = this.state;

		boolean ignore;
		if (stat == OverlayState.ERROR_DIALOG) {
			ignore = false;
		} else if (oldStat == OverlayState.SUCCESS) {
			ignore = true;
		} else if ((stat == OverlayState.SUCCESS) ||
				(oldStat.isWarning && oldStat != OverlayState.DOCUMENT_NOT_IN_HAND && stat == OverlayState.PROCESSING) ||
				(oldStat == OverlayState.PROCESSING && stat == OverlayState.DOCUMENT_NOT_IN_HAND) ||
				(oldStat == OverlayState.PROCESSING && stat.interruptsProcessing)) {
			ignore = false;
		} else {
			ignore = System.currentTimeMillis() - stateChangeTime < this.state.duration;
		}

		if (ignore) {
			return;
		}

		// Warning or processing-interrupting states give a double pulse: timings 0, 50, 80, 50 ms
		// with amplitudes 0, 20, 0, 20 and no repeat, or a single 50 ms buzz before API 26.
		if (vibrateEnabled && vibrator != null && (stat.isWarning || stat.interruptsProcessing)) {
			if (Build.VERSION.SDK_INT >= 26) {
				vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 50, 80, 50}, new int[]{0, 20, 0, 20}, -1));
			} else {
				vibrator.vibrate(50);
			}
		}
		setState(stat, msg);
	}

	private void postStateNow(OverlayState stat, String msg) {
		this.setState(stat, msg);
	}

	/**
	 * Goes through the handler, so pauseScanning cancels these delayed states too.
	 */
	private void postStateDelayed(OverlayState stat, String msg, long delay) {
		this.handler.postDelayed(() -> this.postStateNow(stat, msg), delay);
	}

	@Override
	@CallSuper
	public void resumeScanning() {
		this.cardFlipped = false;
		this.setState(OverlayState.SENSING, this.strings.frontMessage);
	}

	@Override
	public void onScanStatus(@NonNull DetectionStatus status) {
		OverlayState sta = OverlayState.SENSING;
		// Default prompt: front before a flip, back after one, and the alternative back text once
		// flipAllowed is set.
		String msg = cardFlipped ? (flipAllowed ? strings.backAltMessage : strings.backMessage) : strings.frontMessage;

		// Statuses not listed keep SENSING with the default prompt; both success statuses become
		// PROCESSING with that same prompt.
		switch (status) {
			case CAMERA_TOO_FAR:
				sta = OverlayState.CAMERA_TOO_HIGH;
				msg = strings.cameraTooFarMessage;
				break;
			case CAMERA_TOO_CLOSE:
			case DOCUMENT_PARTIALLY_VISIBLE:
				sta = OverlayState.CAMERA_TOO_CLOSE;
				msg = strings.cameraTooCloseMessage;
				break;
			case DOCUMENT_TOO_CLOSE_TO_CAMERA_EDGE:
				sta = OverlayState.DOCUMENT_TOO_CLOSE_TO_EDGE;
				msg = strings.tooCloseToEdgeMessage;
				break;
			case SUCCESS:
			case FALLBACK_SUCCESS:
				sta = OverlayState.PROCESSING;
				break;
		}
		final Pair<OverlayState, String> pair = new Pair<>(sta, msg);
		this.updateState(pair.first, pair.second);
	}

	@Override
	public void pauseScanning() {
		// Stops all animations and removes every queued handler task, including pending applyState
		// posts and delayed flip states.
		this.successFlashView.a();
		this.reticleView.clearAnimation();
		this.innerReticleView.setAnimationEnabled(false);
		this.progressView.setAnimationEnabled(false);
		this.handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setTorchEnabled(boolean isOn) {
		this.flipAllowed = isOn;
	}

	@Override
	public void setFlashEnabled(boolean isOn) {
		// The switcher is toggled only with animateReticle on; it exists only after
		// createScanView.
		if (animateReticle) {
			if (isOn) {
				switcherHelper.show();
			} else {
				switcherHelper.hide();
			}
		}
	}

	@NonNull
	@Override
	public IconOverlay createOverlay(@NonNull RecognizerRunnerView recognizerRunnerView) {
		IconOverlay overlay = new IconOverlay();
		overlay.attach(iconView, recognizerRunnerView, this.config.fullIcon, this.config.closeIcon);
		return overlay;
	}

	@Override
	public void setSoundEnabled(boolean isOn) {}

	@Override
	public ViewGroup createScanView(@NonNull Activity context,
									@NonNull RecognizerRunnerView runnerView) {
		// Strings and style must be ready before the setup helpers below, which read both.
		initStrings(context);
		config = new OverlayStyle(context, styleRes);
		ViewGroup root = (ViewGroup)context.getLayoutInflater().inflate(Layouts.scanOverlay, runnerView, false);
		// Below API 23 the vibrator is never fetched, so it stays null and no vibration happens
		// whatever the flag says.
		if (Build.VERSION.SDK_INT >= 23) {
			if (context.checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
				vibrator = (Vibrator) root.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			} else {
				vibrateEnabled = false;
			}
		}
		statusMessage = strings.notFullyVisibleMessage;
		reticleView = root.findViewById(ViewIds.reticle);
		reticleView.c(config.cardBackground, config.activeDot, config.inactiveDot);
		reticleView.b(config.paddingSmall, this.config.textSize);

		progressView = root.findViewById(ViewIds.progress);
		progressView.setup(config.paddingLarge);

		imageView = root.findViewById(ViewIds.reticleImage);

		innerReticleView = root.findViewById(ViewIds.innerReticle);
		innerReticleView.setup(config.paddingLarge);

		successFlashView = root.findViewById(ViewIds.successFlash);
		successFlashView.setup(config.lineSpacing);

		setupWatermark(root);
		setupMessageSwitcher(root);
		setupCloseButton(context, root);
		setupIcon(root);
		setupFlashlight(root);
		setupSwitcher(root);

		if ((flashlightEnabled || helpEnabled) && sequencer != null) {
			// The activity is cast to AppCompatActivity here, so createScanView needs one whenever
			// a sequencer exists.
			sequencer.init(root, (AppCompatActivity) context, config, strings, recognizerType);

		}
		runnerView.R(root, false);
		return root;
	}

	@Override
	public void setOverlayListener(ScanType overlay) {
		recognizerType = overlay;
	}

	@Override
	public void setOrientation(int orientation) {
		innerReticleView.g();
		progressView.g();
		if (sequencer != null) {
			sequencer.refresh();
		}
	}

	@Override
	public long getElapsedTime() {
		if (state == OverlayState.SUCCESS) {
			return 0L;
		}

		setState(OverlayState.SUCCESS, "");
		return state.duration;
	}

	@Override
	public void setGuideVisible(boolean isOn) {}

	@Override
	public void showError(@NonNull ScanError error) {
		// Only a missing mandatory field is shown, and it goes through updateState, so it obeys
		// hold times and is ignored after SUCCESS.
		if (error == ScanError.MANDATORY_FIELD_MISSING) {
			updateState(OverlayState.DOCUMENT_NOT_FULLY_VISIBLE, statusMessage);
		}
	}

	@Override
	public void startScanning() {
		this.cardFlipped = true;
		if (this.state == OverlayState.FLIP_CARD) {
			return;
		}
		if (vibrateEnabled && vibrator != null) {
			if (Build.VERSION.SDK_INT >= 26) {
				vibrator.vibrate(VibrationEffect.createOneShot(100, 50));
			} else {
				vibrator.vibrate(100);
			}
		}
		setState(OverlayState.FLIP_CARD, strings.flipMessage);
		postStateDelayed(OverlayState.AFTER_CARD_FLIP, "", OverlayState.FLIP_CARD.duration);
		postStateDelayed(OverlayState.AFTER_CARD_FLIP, flipAllowed ? strings.backAltMessage : strings.backMessage, OverlayState.FLIP_CARD.duration);
	}

	@Override
	public void stopScanning() {
		// Enables the alternative back text and returns to SENSING showing it.
		this.flipAllowed = true;
		setState(OverlayState.SENSING, this.strings.backAltMessage);
	}

	@Override
	public void onRequestPermissionsResult(int[] stringId, Activity context) {
		// Null context or ids, or disabled status messages, give the default text. One id fills
		// the single-field format and two ids fill the two-field format with both names. Any other
		// count, zero included, gives an empty string.
		statusMessage = (context == null)  || (stringId == null) || !statusMessagesEnabled
				? strings.notFullyVisibleMessage
				: (stringId.length == 1 ? (context.getString(StringIds.missingFieldFormat, context.getString(stringId[0]))) :
						(stringId.length == 2 ? context.getString(StringIds.missingFieldsFormat, context.getString(stringId[0]), context.getString(stringId[1])) : ""));
	}

	@Override
	public void reset() {
		// ERROR_DIALOG is set directly, skipping updateState; repeated calls while it is shown do
		// nothing.
		if (this.state != OverlayState.ERROR_DIALOG) {
			setState(OverlayState.ERROR_DIALOG, "");
		}
	}

	@Override
	public void release() {
		// Requests PROCESSING through updateState, so it passes or waits under the same rules as a
		// detection.
		updateState(OverlayState.PROCESSING, "");
	}

	@Override
	@NonNull
	public StringTriple getHintView() {
		// These getters need strings, which exist only after initStrings or when given to the
		// constructor.
		return new StringTriple(strings.hintTitle, strings.hintMessage, strings.dismissText);
	}

	@Override
	@NonNull
	public StringTriple getHeaderView() {
		return new StringTriple(strings.headerTitle, strings.headerMessage, strings.dismissText);
	}

	@NonNull
	@Override
	public StringTriple getFooterView() {
		return new StringTriple(strings.footerTitle, strings.footerMessage, strings.dismissText);
	}

	@NonNull
	@Override
	public StringTriple getCameraView() {
		return new StringTriple(strings.cameraTitle, strings.cameraMessage, strings.dismissText);
	}

	@Override
	@Nullable
	public HelpController getStatusListener() {
		return sequencer;
	}
}
