/*
 * Shows face-capture previews under a framing overlay and sets a title, subtitle and border colour
 * from each capture outcome. Every event goes through setEventInfoInternal. It picks the token
 * image of an operation result if one exists, otherwise the preview image. It then wraps the
 * preview in a FaceCaptureState and calls applyResult. applyResult crops the image to the preview
 * canvas aspect ratio, records whether the status is SUCCESS and calls refresh to choose success
 * or warning messages. Text changes are skipped until setTextViews supplies the labels, and the
 * overlay is set up again only when the border colour really changes.
 */
package com.accenture.msc.components.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NCapturePreview;
import com.pelnenor.face.verification.client.NCapturePreviewEvent;
import com.pelnenor.face.verification.client.NIcaoWarningsExtended;
import com.pelnenor.face.verification.client.NLivenessAction;
import com.pelnenor.face.verification.client.NOperationResult;
import com.pelnenor.face.verification.client.NStatus;

import java.util.Iterator;

import liveness.FaceCaptureState;
import threads.UiThread;
import me.dm7.barcodescanner.core.IViewFinder;

public class MscNFaceVerificationView extends FrameLayout {

    private MscNImageTextureView previewView;
    private IViewFinder scannerOverlay;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Null until the first event; showWarnings then shows the not-detected message.
     */
    private FaceCaptureState faceResult;
    /**
     * Last colour given to the overlay, first set in createScanner and compared in setBorderColor
     * to avoid needless overlay setup.
     */
    private int borderColor;

    /**
     * Preview image taken from the last capture preview, or its token image
     * when the preview is an operation result that carries one.
     */
    private Bitmap image = null;
    /**
     * True only when the latest preview is an operation result whose status is SUCCESS.
     */
    private boolean success = false;

    public MscNFaceVerificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void applySubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    private void applyTitle(String title){
        titleView.setText(title);
    }

    private synchronized void updatePreviewBitmap() {
        Bitmap bitmap;
        if (image != null) {
            Bitmap observed = image;
            // Canvas size comes from MscNImageTextureView, which records it only when drawing a
            // bitmap, so it is zero before the first draw and the whole image is used then.
            int dw = previewView.getCanvasWidth();
            int dh = previewView.getCanvasHeight();

            int sh = observed.getHeight();
            int sw = observed.getWidth();

            int width;

            // A zero size would make the division below fail or crop to nothing, so the full image
            // is used instead.
            if ((dw == 0) || (dh == 0) || (sh == 0)) {
                bitmap = Bitmap.createBitmap(image);
            } else {
                /* Crop the centre of the image to the canvas aspect ratio:
                   the crop width is canvas_width * source_height / canvas_height
                 */
                width = dw * sh / dh;

                // For example, a 1080x1920 canvas and a 1280x720 image give a width of
                // 1080*720/1920 = 405, cropped from x = 640-202 = 438 at full height; a canvas
                // wider in ratio than the image gives a width over sw and falls back to the full
                // image.
                if (width > 0 && width <= sw) {
                    bitmap = Bitmap.createBitmap(image, sw / 2 - width / 2, 0, width, sh);
                } else {
                    bitmap = Bitmap.createBitmap(image);
                }
            }
        } else {
            // A null bitmap makes the texture view clear its surface.
            bitmap = null;
        }
        previewView.setBitmap(bitmap);
    }

    private synchronized void applyResult(NOperationResult operationResult) {
        // The bitmap is updated before success is recomputed, so the preview changes even when the
        // messages do not.
        updatePreviewBitmap();
        // A plain preview that is not an operation result passes null here and counts as not
        // successful.
        this.success = operationResult != null && operationResult.getStatus() == NStatus.SUCCESS;
        refresh();
    }

    private void showWarnings() {
        if (faceResult == null) {
            setBorderColor(getContext().getResources().getColor(R.color.line_dark));
            setTitle(getContext().getString(R.string.wc_photo_title_not_detected));
            setSubtitle(getContext().getString(R.string.wc_photo_warning_face_not_detected));
            return;
        }

        // Liveness actions are read before ICAO warnings, so the first liveness action supplies
        // the subtitle when any exists.
        String firstWarning = null;
        boolean first = true;
        boolean isFaceNotDetected = false;
        boolean isWarning = false;

        Iterator<NLivenessAction> livenessWarnings = faceResult.getLivenessActions().iterator();

        while (livenessWarnings.hasNext()) {
            NLivenessAction warning = livenessWarnings.next();
            if (first) {
                first = false;
                firstWarning = FaceCaptureState.getLivenessActionLabel(getContext(), warning);
            }
            isWarning = true;
        }

        Iterator<NIcaoWarningsExtended> icaoWarnings = faceResult.getIcaoWarnings().iterator();
        while (icaoWarnings.hasNext()) {
            NIcaoWarningsExtended warning = icaoWarnings.next();

            if (first) {
                firstWarning = FaceCaptureState.getIcaoWarningLabel(getContext(), warning);
                first = false;
            }

            // Face-not-detected does not set isWarning but can still supply firstWarning; it wins
            // below even if other warnings were also seen.
            if (warning == NIcaoWarningsExtended.FACE_NOT_DETECTED) {
                isFaceNotDetected = true;
            } else {
                isWarning = true;
            }
        }

        // With no warnings at all neither branch runs, so the previous title, subtitle and border
        // stay on screen.
        if (isFaceNotDetected) {
            setBorderColor(getContext().getResources().getColor(R.color.line_dark));
            setTitle(getContext().getString(R.string.wc_photo_title_not_detected));
            setSubtitle(getContext().getString(R.string.wc_photo_warning_face_not_detected));
        } else if (isWarning) {
            setBorderColor(getContext().getResources().getColor(R.color.yellow_laser));
            setTitle(getContext().getString(R.string.wc_photo_title_not_centered));
            setSubtitle(firstWarning);
        }
    }

    private void setBorderColor(int color) {
        // Setting up the overlay again is skipped when the colour is unchanged, which happens on
        // most events.
        if (borderColor != color) {
            borderColor = color;
            scannerOverlay.setBorderColor(borderColor);
            scannerOverlay.setupViewFinder();
        }
    }

    private void setEventInfoInternal(final NCapturePreview eventDetails) {
        // eventDetails must be non-null because its image is read unconditionally below.
        NOperationResult operationResult = (eventDetails instanceof NOperationResult) ? (NOperationResult) eventDetails : null;

        if (operationResult != null && operationResult.getTokenImage() != null) {
            image = operationResult.getTokenImage();
        } else {
            image = eventDetails.getImage();
        }
        faceResult = new FaceCaptureState(eventDetails);
        applyResult(operationResult);
    }

    private void setSubtitle(String subtitle) {
        // Skipped silently until setTextViews has supplied the label; the text change is handed to
        // UiThread.run.
        if (subtitleView != null) {
            UiThread.run(() -> applySubtitle(subtitle));
        }
    }

    private void setTitle(String title) {
        if (titleView != null) {
            UiThread.run(() -> applyTitle(title));
        }
    }

    /**
     * Rebuilds the messages only from the stored success flag and faceResult, so it can be called
     * again without a new event.
     */
    public void refresh() {
        if (success) {
            showSuccess();
        } else {
            showWarnings();
        }
    }

    protected IViewFinder createScanner(Context context) {
        LaserFramingView nScanner = new LaserFramingView(context);
        // The initial colour is the same yellow used for warnings, so the first warning does not
        // trigger overlay setup.
        borderColor = context.getResources().getColor(R.color.yellow_laser);
        nScanner.setBorderColor(borderColor);
        // Face mode uses the PHOTO frame with no laser; setFaceMode switches the corner geometry
        // to the face dimensions.
        nScanner.setLaserEnabled(false);
        nScanner.setBorderStrokeWidth(Math.round(getResources().getDimension(R.dimen.qr_scan_border_thickness_n_face)));
        nScanner.setBorderLineLength(context.getResources().getInteger(R.integer.border_line_lenght_n_face));
        nScanner.setMaskColor(context.getResources().getColor(R.color.msc_blue_translucent70));
        nScanner.setBorderCornerRounded(false);
        nScanner.setBorderCornerRadius(0);
        nScanner.setSquareViewFinder(false);
        nScanner.setViewFinderOffset(0);
        nScanner.setFramingRectType(LaserFramingView.FramingRectType.PHOTO);
        nScanner.setFaceMode(true);

        return nScanner;
    }

    void initView() {
        // The overlay is added after the layout is inflated, so as the last FrameLayout child it
        // is drawn above the preview.
        LayoutInflater.from(getContext()).inflate(R.layout.face_verification_view, this, true);
        previewView = findViewById(R.id.preview_imageview);
        scannerOverlay = createScanner(getContext());
        if (scannerOverlay instanceof View) {
            addView((View) scannerOverlay);
        }
    }

    public void setTextViews(TextView title, TextView subtitle) {
        titleView = title;
        subtitleView = subtitle;
    }

    public void showSuccess() {
        setBorderColor(getContext().getResources().getColor(R.color.theatre_on_air));
        setTitle(getContext().getString(R.string.wc_photo_title_success));
        setSubtitle(getContext().getString(R.string.wc_photo_subtitle_success));
    }

    public synchronized void setEvent(final NCapturePreviewEvent event) {
        // Same path as setEventInfo, using the preview carried by the event.
        setEventInfoInternal(event.getCapturePreview());
    }

    public synchronized void setEventInfo(final NCapturePreview eventDetails) {
        setEventInfoInternal(eventDetails);
    }
}
