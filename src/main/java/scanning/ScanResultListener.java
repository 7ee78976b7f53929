package scanning;

import androidx.annotation.NonNull;

import status.RecognitionStatus;

/**
 * Receives the outcome of a scan from the recognizer runner view. Scanning is paused when
 * onScanResult is called; the receiver resumes it when it wants more frames.
 */
public interface ScanResultListener {

    void onScanResult(@NonNull RecognitionStatus results);

    void onError(@NonNull Throwable throwable);
}
