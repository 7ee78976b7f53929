package scan.config;

import android.content.Context;

import com.microblink.blinkid.entities.recognizers.Recognizer;
import com.microblink.blinkid.entities.recognizers.a_2;

/**Applies image upload settings to recognizers.*/
public interface UploadRights {

    /**
     * Configures the given recognizers for image upload.
     */
    void enableImageUpload(Recognizer<?>[] recognizers);

    /**
     * Registers the given recognizer object for the context.
     */
    void applySettings(Context context, a_2 recognizerCallback);
}
