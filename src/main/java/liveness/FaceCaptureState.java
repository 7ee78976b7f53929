/*
 * Copies a capture preview's ICAO warnings, liveness actions, yaw, target yaw, roll, liveness
 * score and face rectangle into an object when it is built. Two static helpers turn a liveness
 * action or an ICAO warning into a localized string from app resources. Either helper returns an
 * empty string for enum values it has no case for.
 */
package liveness;

import android.content.Context;
import android.graphics.Rect;

import com.msccruises.mscforme.R;
import com.pelnenor.face.verification.client.NCapturePreview;
import com.pelnenor.face.verification.client.NIcaoWarningsExtended;
import com.pelnenor.face.verification.client.NLivenessAction;

import java.util.EnumSet;

public class FaceCaptureState {
    /**
     * Holds whatever the preview returned, which may still be null.
     */
    private EnumSet<NIcaoWarningsExtended> icaoWarnings = null;
    private EnumSet<NLivenessAction> livenessActions = null;
    private float livenessTargetYaw = 0;
    private float yaw = 0;
    private byte livenessScore = 0;
    private Rect boundingRectangle = null;
    private float roll = 0;

    /**
     * Returns the set stored by the constructor without copying it, so a caller that changes it
     * changes this state too.
     */
    public EnumSet<NIcaoWarningsExtended> getIcaoWarnings() {
        return icaoWarnings;
    }

    public EnumSet<NLivenessAction> getLivenessActions() {
        return livenessActions;
    }

    /**
     * Reads each value from the preview once; later changes to the preview are not seen.
     */
    public FaceCaptureState(NCapturePreview preview) {
        icaoWarnings = preview.getIcaoWarningsExtended();
        livenessActions = preview.getLivenessAction();
        livenessTargetYaw = preview.getLivenessTargetYaw();
        yaw = preview.getYaw();
        livenessScore = preview.getLivenessScore();
        boundingRectangle = preview.getBoundingRectangle();
        roll = preview.getRoll();
    }

    /**
     * A switch on a null action throws NullPointerException, so callers must pass a value.
     */
    public static String getLivenessActionLabel(Context context, NLivenessAction action) {
        switch (action) {
            // Each case returns a resource string localized through the given context.
            case BLINK:
                return context.getString(R.string.wc_photo_action_blink);
            case TURN_UP:
                return context.getString(R.string.wc_photo_action_turn_up);
            case MOVE_BACK:
                return context.getString(R.string.wc_photo_action_move_back);
            case TURN_DOWN:
                return context.getString(R.string.wc_photo_action_turn_down);
            case TURN_LEFT:
                return context.getString(R.string.wc_photo_action_turn_left);
            case KEEP_STILL:
                return context.getString(R.string.wc_photo_action_keep_still);
            case ROTATE_YAW:
                return context.getString(R.string.wc_photo_action_rotate_yaw);
            case TURN_RIGHT:
                return context.getString(R.string.wc_photo_action_turn_right);
            case MOVE_CLOSER:
                return context.getString(R.string.wc_photo_action_move_closer);
            case TURN_TO_CENTER:
                return context.getString(R.string.wc_photo_action_turn_to_center);
            case KEEP_ROTATING_YAW:
                return context.getString(R.string.wc_photo_action_keep_rotating_yaw);
            // Actions with no case here get an empty label.
            default:
                return "";
        }
    }

    /**
     * Like getLivenessActionLabel, this needs a non-null warning and looks each string up through
     * the given context.
     */
    public static String getIcaoWarningLabel(Context context, NIcaoWarningsExtended warning) {
        switch (warning) {
            case HAT:
                return context.getString(R.string.wc_photo_warning_hat);
            case BLINK:
                return context.getString(R.string.wc_photo_warning_blink);
            case GLASSES:
                return context.getString(R.string.wc_photo_warning_glasses);
            case RED_EYE:
                return context.getString(R.string.wc_photo_warning_red_eye);
            case TOO_FAR:
                return context.getString(R.string.wc_photo_warning_too_far);
            case PITCH_UP:
                return context.getString(R.string.wc_photo_warning_pitch_up);
            case TOO_EAST:
                return context.getString(R.string.wc_photo_warning_too_east);
            case TOO_NEAR:
                return context.getString(R.string.wc_photo_warning_too_near);
            case TOO_WEST:
                return context.getString(R.string.wc_photo_warning_too_west);
            case YAW_LEFT:
                return context.getString(R.string.wc_photo_warning_yaw_left);
            case OCCLUSION:
                return context.getString(R.string.wc_photo_warning_occlusion);
            case ROLL_LEFT:
                return context.getString(R.string.wc_photo_warning_roll_left);
            case SHARPNESS:
                return context.getString(R.string.wc_photo_warning_sharpness);
            case TOO_NORTH:
                return context.getString(R.string.wc_photo_warning_too_north);
            case TOO_SOUTH:
                return context.getString(R.string.wc_photo_warning_too_south);
            case YAW_RIGHT:
                return context.getString(R.string.wc_photo_warning_yaw_right);
            case EXPRESSION:
                return context.getString(R.string.wc_photo_warning_expression);
            case MOUTH_OPEN:
                return context.getString(R.string.wc_photo_warning_mouth_open);
            case PITCH_DOWN:
                return context.getString(R.string.wc_photo_warning_pitch_down);
            case PIXELATION:
                return context.getString(R.string.wc_photo_warning_pixelation);
            case RESOLUTION:
                return context.getString(R.string.wc_photo_warning_resolution);
            case SATURATION:
                return context.getString(R.string.wc_photo_warning_saturation);
            case ROLL_RIGHT:
                return context.getString(R.string.wc_photo_warning_roll_right);
            case WASHED_OUT:
                return context.getString(R.string.wc_photo_warning_washed_out);
            case HEAVY_FRAME:
                return context.getString(R.string.wc_photo_warning_heavy_frame);
            case MOTION_BLUR:
                return context.getString(R.string.wc_photo_warning_motion_blur);
            case DARK_GLASSES:
                return context.getString(R.string.wc_photo_warning_dark_glasses);
            case LOOKING_AWAY:
                return context.getString(R.string.wc_photo_warning_looking_away);
            case OVEREXPOSURE:
                return context.getString(R.string.wc_photo_warning_overexposure);
            case UNDEREXPOSURE:
                return context.getString(R.string.wc_photo_warning_underexposure);
            // This case uses the resource named wc_photo_warning_face_face_darkness.
            case FACE_DARKNESS:
                return context.getString(R.string.wc_photo_warning_face_face_darkness);
            case SKIN_REFLECTION:
                return context.getString(R.string.wc_photo_warning_skin_reflection);
            case FACE_NOT_DETECTED:
                return context.getString(R.string.wc_photo_warning_face_not_detected);
            case GRAYSCALE_DENSITY:
                return context.getString(R.string.wc_photo_warning_grayscale_density);
            case GLASSES_REFLECTION:
                return context.getString(R.string.wc_photo_warning_glasses_reflection);
            case UNNATURAL_SKIN_TONE:
                return context.getString(R.string.wc_photo_warning_unnatural_skin_tone);
            case BACKGROUND_UNIFORMITY:
                return context.getString(R.string.wc_photo_warning_background_uniformity);
            case COMPRESSION_ARTIFACTS:
                return context.getString(R.string.wc_photo_warning_compression_artifacts);
            // Warnings with no case here get an empty label, so callers must check for an empty
            // string before showing it.
            default:
                return "";
        }
    }
}
