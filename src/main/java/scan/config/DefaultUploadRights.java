/*
 * Adjusts recognizers for image upload and hands a recognizer callback to a registry.
 * enableImageUpload does nothing unless RightsManager.e returns true for ALLOW_IMAGE_UPLOAD. When
 * it does, it walks the array and calls I(true) on each single-side BlinkID recognizer and H(true)
 * on each multi-side one, leaving other recognizer types untouched. applySettings only forwards
 * the callback to the registry instance returned for the context.
 */
package scan.config;

import android.content.Context;

import com.microblink.blinkid.entities.recognizers.Recognizer;
import com.microblink.blinkid.entities.recognizers.a_2;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer;
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer;
import com.microblink.blinkid.recognition.Right;
import com.microblink.blinkid.recognition.RightsManager;

import camera.RightsRegistry;

/**
 * Default {@link UploadRights} that configures BlinkID recognizers when image upload is allowed.
 */
class DefaultUploadRights implements UploadRights {

    @Override
    public void enableImageUpload(Recognizer<?>[] recognizers){

        // Recognizers are only changed when the image upload right is granted
        if(RightsManager.e(Right.ALLOW_IMAGE_UPLOAD)){

            // An empty array makes this a no-op, while a null array throws NullPointerException
            // from the enhanced for loop.
            for (Recognizer recognizer : recognizers) {

                if (recognizer instanceof BlinkIdSingleSideRecognizer) {

                    ((BlinkIdSingleSideRecognizer)recognizer).I(true);
                }

                // This is a separate if rather than an else-if, so a recognizer that matches both
                // types receives both calls.
                if (recognizer instanceof BlinkIdMultiSideRecognizer) {

                    ((BlinkIdMultiSideRecognizer)recognizer).H(true);
                }

            }
        }
    }


    @Override
    public void applySettings(Context context,a_2 recognizerCallback) {

        RightsRegistry.getInstance(context).setCallback(recognizerCallback);
    }
}
