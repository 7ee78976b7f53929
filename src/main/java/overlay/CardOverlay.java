/*
 * Shows a card-shaped quad over the recognizer view and keeps its padding matched to both the
 * device layout and the drawer orientation. The constructor builds a QuadView whose drawer state
 * starts in the host screen orientation. It attaches a QuadSizeChangeListener that recomputes the
 * paddings from the view size, then passes itself to recognizerRunnerView.q. onOrientationChanged
 * updates the drawer state and reapplies the padding.
 */
package overlay;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.microblink.blinkid.view.recognition.RecognizerRunnerView;

import camera.OrientationUtils;
import camera.QuadDrawer;
import camera.QuadView;

import drawing.QuadDrawerState;

import display.Orientation;
import display.OrientationChangeListener;

public final class CardOverlay extends BaseOverlay implements OrientationChangeListener {

    /**
     * Starts at 1 and is overwritten by QuadSizeChangeListener on each size change.
     */
    double aspectRatio = 1f;
    /**
     * Index 1 of landscapePadding and index 0 of portraitPadding are recomputed from the view
     * size; the other two entries keep these starting values.
     */
    double[] portraitPadding = new double[]{0.4, 0.4};
    double[] landscapePadding = new double[]{0.1, 0.1};
    Context context;

    public CardOverlay(RecognizerRunnerView recognizerRunnerView) {
        context = recognizerRunnerView.getContext();
        int orientation = recognizerRunnerView.getHostScreenOrientation();
        // The first padding is always the landscape pair, whatever the host orientation.
        quadView = new QuadView(context,
                new QuadDrawer(new QuadDrawerState(0f, toScreenOrientation(orientation)), context),
                landscapePadding[0], landscapePadding[1], orientation);
        quadView.setMovable(true);
        quadView.setOnSizeChangedListener(new QuadSizeChangeListener(this));
        recognizerRunnerView.q(this);
    }

    /**
     * Reverse landscape maps to LANDSCAPE_LEFT and landscape to LANDSCAPE_RIGHT; any other value,
     * such as a sensor-driven one, gives UNKNOWN.
     */
    private static Orientation toScreenOrientation(int hostScreenOrientation) {
        Orientation screenOrientation;
        switch (hostScreenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                screenOrientation = Orientation.ORIENTATION_PORTRAIT_UPSIDE;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                screenOrientation = Orientation.ORIENTATION_LANDSCAPE_LEFT;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                screenOrientation = Orientation.ORIENTATION_LANDSCAPE_RIGHT;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                screenOrientation = Orientation.ORIENTATION_PORTRAIT;
                break;
            default:
                screenOrientation = Orientation.ORIENTATION_UNKNOWN;
                break;
        }
        return screenOrientation;
    }

    /**
     * Picks the padding pair from two facts: whether the context is in landscape and whether the
     * drawer orientation is portrait. In a portrait context the pair's two values are swapped. For
     * example, with a landscape context and a portrait drawer the padding is (0.1, 0.1
     * recomputed); with a portrait context and a portrait drawer it is (landscapePadding[1],
     * landscapePadding[0]).
     */
    final void applyPadding() {
        QuadDrawerState state =
                ((QuadDrawer) this.quadView.getQuadDrawer()).getState();
        Orientation orientation = state.getOrientation();
        if (OrientationUtils.isLandscape(this.context)) {
            if (orientation.isPortrait()) {
                this.quadView.setPadding(this.landscapePadding[0], this.landscapePadding[1]);
            } else {
                this.quadView.setPadding(this.portraitPadding[0], this.portraitPadding[1]);
            }
        } else if (orientation.isPortrait()) {
            this.quadView.setPadding(this.landscapePadding[1], this.landscapePadding[0]);
        } else {
            this.quadView.setPadding(this.portraitPadding[1], this.portraitPadding[0]);
        }
    }

    @Override
    public final void onOrientationChanged(Orientation orientation) {
        QuadDrawerState quadDrawerState =
                ((QuadDrawer) this.quadView.getQuadDrawer()).getState();
        // The state must be updated before applyPadding, which reads the orientation back from it.
        quadDrawerState.setOrientation(orientation);
        this.applyPadding();
    }
}
