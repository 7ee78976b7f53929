package status;

import androidx.annotation.NonNull;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.ProcessingStatus;

/**
 * A result that tells how the processing of its document ended.
 */
public interface ProcessingStatusProvider {

    @NonNull
    ProcessingStatus getProcessingStatus();
}
