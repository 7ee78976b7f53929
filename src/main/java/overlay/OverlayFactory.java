/*
 * Builds overlays for a RecognizerRunnerView. Each path creates a QuadView with its own drawer,
 * padding pair and animation settings, passes it to recognizerRunnerView.S and wraps it in a
 * BaseOverlay. createPresetOverlay picks the configuration by OverlayPreset. It hands the document
 * detection preset to createQuadOverlay with a resource color and the document scan preset to
 * CardOverlay; any other preset gets an overlay with no QuadView.
 */
package overlay;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.microblink.blinkid.view.recognition.RecognizerRunnerView;

import camera.CornerQuadDrawer;
import camera.DefaultQuadDrawer;
import camera.OcrQuadDrawer;
import camera.QuadView;

import resources.Colors;

/**
 * Overlay factory creates overlays
 */
public class OverlayFactory {

    @NonNull
    public static BaseOverlay createQuadOverlay(@NonNull RecognizerRunnerView recognizerRunnerView,
                                                @ColorInt int detectedQuadColor) {
        Context context = recognizerRunnerView.getContext();
        QuadView quadView = new QuadView(context, new DefaultQuadDrawer(), 0.5, 0.5, recognizerRunnerView.getHostScreenOrientation());
        quadView.setMovable(true);
        quadView.setAnimationDuration(200);
        // The default color is the detected color with alpha set to 0: same RGB, fully
        // transparent. For example, 0xFF00FF00 becomes 0x0000FF00.
        quadView.setDefaultQuadColor(Color.argb(0, Color.red(detectedQuadColor), Color.green(detectedQuadColor), Color.blue(detectedQuadColor)));
        quadView.setDetectedQuadColor(detectedQuadColor);
        // Called after both colors are set; this is the only path in the factory that calls
        // initialize.
        quadView.initialize();
        recognizerRunnerView.S(quadView, false, 0);
        return new BaseOverlay(quadView);
    }

    @NonNull
    public static BaseOverlay createPresetOverlay(@NonNull RecognizerRunnerView recognizerRunnerView,
                                                  @NonNull OverlayPreset overlayPreset) {
        Context context = recognizerRunnerView.getContext();
        switch (overlayPreset) {
            // Unlike the PhotoPay preset, setMovable is not called here and the animation lasts
            // 150 ms instead of 200 ms.
            case DEFAULT_CORNERS_FROM_BARCODE_SCAN_ACTIVITY:
                CornerQuadDrawer quadDrawerWithMax = new CornerQuadDrawer(context);
                // load and then prepare are called on the drawer before it is handed to the
                // QuadView; the PhotoPay preset below does the same.
                quadDrawerWithMax.load();
                quadDrawerWithMax.prepare();
                int barcodeOrientation = recognizerRunnerView.getHostScreenOrientation();
                QuadView quadView3 = new QuadView(context, quadDrawerWithMax, 0.25, 0.25, barcodeOrientation);
                quadView3.setAnimationDuration(150);
                recognizerRunnerView.S(quadView3, false, 0);
                return new BaseOverlay(quadView3);

            case DEFAULT_CORNERS_FROM_PHOTOPAY_ACTIVITY:
                CornerQuadDrawer quadDrawerWithMax2 = new CornerQuadDrawer(context);
                quadDrawerWithMax2.load();
                quadDrawerWithMax2.prepare();
                int photopayOrientation = recognizerRunnerView.getHostScreenOrientation();
                QuadView quadView2 = new QuadView(context, quadDrawerWithMax2, 0.25, 0.25, photopayOrientation);
                quadView2.setMovable(true);
                quadView2.setAnimationDuration(200);
                recognizerRunnerView.S(quadView2, false, 0);
                return new BaseOverlay(quadView2);

            case DEFAULT_FROM_OCR_LINE_SCAN_ACTIVITY:
                OcrQuadDrawer ocrQuadDrawer = new OcrQuadDrawer();
                int ocrOrientation = recognizerRunnerView.getHostScreenOrientation();
                // Both OCR line presets use 0 for the second padding value; the variant with info
                // uses 0.4 instead of 0.2 for the first.
                QuadView quadView = new QuadView(context, ocrQuadDrawer, 0.2, 0.0, ocrOrientation);
                quadView.setMovable(true);
                quadView.setAnimationDuration(200);
                recognizerRunnerView.S(quadView, false, 0);
                return new BaseOverlay(quadView);

            case DEFAULT_FROM_OCR_LINE_SCAN_ACTIVITY_WITH_INFO:
                OcrQuadDrawer ocrQuadDrawer2 = new OcrQuadDrawer();
                int ocrInfoOrientation = recognizerRunnerView.getHostScreenOrientation();
                QuadView quadView4 = new QuadView(context, ocrQuadDrawer2, 0.4, 0.0, ocrInfoOrientation);
                quadView4.setMovable(true);
                quadView4.setAnimationDuration(200);
                recognizerRunnerView.S(quadView4, false, 0);
                return new BaseOverlay(quadView4);

            case DEFAULT_FROM_DOCUMENT_SCAN_ACTIVITY:
                // CardOverlay's constructor made the view movable, so these calls override that
                // with a fixed quad and no animation.
                BaseOverlay cardOverlay = new CardOverlay(recognizerRunnerView);
                cardOverlay.quadView.setMovable(false);
                cardOverlay.quadView.setAnimationDuration(0);
                recognizerRunnerView.S(cardOverlay.quadView, false, 0);
                return cardOverlay;

            case DEFAULT_DOCUMENT_DETECTION:
                return createQuadOverlay(recognizerRunnerView, ContextCompat.getColor(context, Colors.detectedQuad));
            default:
                // The returned overlay's quadView is null, so callers must check it before use.
                return new BaseOverlay();
        }
    }
}
